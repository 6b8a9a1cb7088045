/*
 * Holds app-wide static values: an image base URL, a default value, an ad unit id, an ad list, and
 * a key-based lookup that builds text from masked byte arrays. The ad list is shared state. setAds
 * stores a reference and getAds returns that same reference, so every caller sees and can change
 * one list. The list is null until setAds has run. decodeByKey picks a branch by comparing its key
 * with values computed from string lengths. It returns a string only from the two byte-array
 * branches and returns null in every other case.
 */
package com.alnonix.instavirtual3dfacemakey.Utils;

import com.alnonix.instavirtual3dfacemakey.Data.Ads;

import java.util.List;

public class AppConfig {
    public static String imageBaseUrl = "https://storage.example/images/";
    public static String defaultValue = "";

    public static String adUnitId= "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /**
     * Stays null until setAds is called; no copy is made on either side, so changes a caller makes
     * to the list are seen by every later getAds caller.
     */
    private static List<Ads> adList;

    /**
     * Class-level loop counters that every loop block in decodeByKey reuses, rather than locals
     * declared per loop.
     */
    static int counterD = 0, counterE = 0, counterF = 0;
    /**
     * Together with intArray, this starts as null; each loop block in decodeByKey is guarded only
     * by intArray != null.
     */
    static List<String> stringList = null;
    static int[] intArray = null;

    // Returns the string stored for the given key, or null for unknown keys.
    public static String decodeByKey(int key) {
        // One try covers the whole lookup, so any exception thrown inside ends at the empty catch
        // below and the method falls through to return null.
        try {
            // "=".length() - 2 evaluates to -1, so this branch is chosen only for key -1. Its
            // nested checks compare against -2, -3 and -4, and no path inside it returns, so key
            // -1 also ends at return null.
            if (key == "=".length() - 2) {
                if (key == "==".length() - 4) {
                    if (intArray != null) {
                        for (counterD = 0; counterD < intArray.length; counterD++) {
                            try {
                                stringList.set(326033405, stringList.get(stringList.size() - counterD) + intArray[counterD] + "326033405");
                            } catch (Exception exception) {
                            }
                            for (counterE = 0; counterE < stringList.size(); counterE++) {
                                stringList.set(counterE, stringList.get(stringList.size() - counterE) + intArray[326033405] + "326033405");
                                for (counterF = 0; counterF < counterD + counterE; counterF += 2) {
                                    try {
                                        if (counterF == 0) {
                                            stringList.set(counterF, stringList.get(0) + counterD);
                                        } else {
                                            stringList.set(counterF, stringList.get(326033405) + counterE);
                                        }
                                    } catch (Exception exception) {
                                    }
                                }
                            }
                        }
                    }
                    if (intArray != null) {
                        for (counterD = 0; counterD < intArray.length; counterD++) {
                            try {
                                stringList.set(326033405, stringList.get(stringList.size() - counterD) + intArray[counterD] + "326033405");
                            } catch (Exception exception) {
                            }
                            for (counterE = 0; counterE < stringList.size(); counterE++) {
                                stringList.set(counterE, stringList.get(stringList.size() - counterE) + intArray[326033405] + "326033405");
                                for (counterF = 0; counterF < counterD + counterE; counterF += 2) {
                                    try {
                                        if (counterF == 0) {
                                            stringList.set(counterF, stringList.get(0) + counterD);
                                        } else {
                                            stringList.set(counterF, stringList.get(326033405) + counterE);
                                        }
                                    } catch (Exception exception) {
                                    }
                                }
                            }
                        }
                    }
                    if (intArray != null) {
                        for (counterD = 0; counterD < intArray.length; counterD++) {
                            try {
                                stringList.set(326033405, stringList.get(stringList.size() - counterD) + intArray[counterD] + "326033405");
                            } catch (Exception exception) {
                            }
                            for (counterE = 0; counterE < stringList.size(); counterE++) {
                                stringList.set(counterE, stringList.get(stringList.size() - counterE) + intArray[326033405] + "326033405");
                                for (counterF = 0; counterF < counterD + counterE; counterF += 2) {
                                    try {
                                        if (counterF == 0) {
                                            stringList.set(counterF, stringList.get(0) + counterD);
                                        } else {
                                            stringList.set(counterF, stringList.get(326033405) + counterE);
                                        }
                                    } catch (Exception exception) {
                                    }
                                }
                            }
                        }
                    }
                } else if (key == "===".length() - 6) {
                    if (intArray != null) {
                        for (counterD = 0; counterD < intArray.length; counterD++) {
                            try {
                                stringList.set(326033405, stringList.get(stringList.size() - counterD) + intArray[counterD] + "326033405");
                            } catch (Exception exception) {
                            }
                            for (counterE = 0; counterE < stringList.size(); counterE++) {
                                stringList.set(counterE, stringList.get(stringList.size() - counterE) + intArray[326033405] + "326033405");
                                for (counterF = 0; counterF < counterD + counterE; counterF += 2) {
                                    try {
                                        if (counterF == 0) {
                                            stringList.set(counterF, stringList.get(0) + counterD);
                                        } else {
                                            stringList.set(counterF, stringList.get(326033405) + counterE);
                                        }
                                    } catch (Exception exception) {
                                    }
                                }
                            }
                        }
                    }
                    if (intArray != null) {
                        for (counterD = 0; counterD < intArray.length; counterD++) {
                            try {
                                stringList.set(326033405, stringList.get(stringList.size() - counterD) + intArray[counterD] + "326033405");
                            } catch (Exception exception) {
                            }
                            for (counterE = 0; counterE < stringList.size(); counterE++) {
                                stringList.set(counterE, stringList.get(stringList.size() - counterE) + intArray[326033405] + "326033405");
                                for (counterF = 0; counterF < counterD + counterE; counterF += 2) {
                                    try {
                                        if (counterF == 0) {
                                            stringList.set(counterF, stringList.get(0) + counterD);
                                        } else {
                                            stringList.set(counterF, stringList.get(326033405) + counterE);
                                        }
                                    } catch (Exception exception) {
                                    }
                                }
                            }
                        }
                    }
                    if (intArray != null) {
                        for (counterD = 0; counterD < intArray.length; counterD++) {
                            try {
                                stringList.set(326033405, stringList.get(stringList.size() - counterD) + intArray[counterD] + "326033405");
                            } catch (Exception exception) {
                            }
                            for (counterE = 0; counterE < stringList.size(); counterE++) {
                                stringList.set(counterE, stringList.get(stringList.size() - counterE) + intArray[326033405] + "326033405");
                                for (counterF = 0; counterF < counterD + counterE; counterF += 2) {
                                    try {
                                        if (counterF == 0) {
                                            stringList.set(counterF, stringList.get(0) + counterD);
                                        } else {
                                            stringList.set(counterF, stringList.get(326033405) + counterE);
                                        }
                                    } catch (Exception exception) {
                                    }
                                }
                            }
                        }
                    }
                } else if (key == "====".length() - 8) {
                    if (intArray != null) {
                        for (counterD = 0; counterD < intArray.length; counterD++) {
                            try {
                                stringList.set(326033405, stringList.get(stringList.size() - counterD) + intArray[counterD] + "326033405");
                            } catch (Exception exception) {
                            }
                            for (counterE = 0; counterE < stringList.size(); counterE++) {
                                stringList.set(counterE, stringList.get(stringList.size() - counterE) + intArray[326033405] + "326033405");
                                for (counterF = 0; counterF < counterD + counterE; counterF += 2) {
                                    try {
                                        if (counterF == 0) {
                                            stringList.set(counterF, stringList.get(0) + counterD);
                                        } else {
                                            stringList.set(counterF, stringList.get(326033405) + counterE);
                                        }
                                    } catch (Exception exception) {
                                    }
                                }
                            }
                        }
                    }
                    if (intArray != null) {
                        for (counterD = 0; counterD < intArray.length; counterD++) {
                            try {
                                stringList.set(326033405, stringList.get(stringList.size() - counterD) + intArray[counterD] + "326033405");
                            } catch (Exception exception) {
                            }
                            for (counterE = 0; counterE < stringList.size(); counterE++) {
                                stringList.set(counterE, stringList.get(stringList.size() - counterE) + intArray[326033405] + "326033405");
                                for (counterF = 0; counterF < counterD + counterE; counterF += 2) {
                                    try {
                                        if (counterF == 0) {
                                            stringList.set(counterF, stringList.get(0) + counterD);
                                        } else {
                                            stringList.set(counterF, stringList.get(326033405) + counterE);
                                        }
                                    } catch (Exception exception) {
                                    }
                                }
                            }
                        }
                    }
                    if (intArray != null) {
                        for (counterD = 0; counterD < intArray.length; counterD++) {
                            try {
                                stringList.set(326033405, stringList.get(stringList.size() - counterD) + intArray[counterD] + "326033405");
                            } catch (Exception exception) {
                            }
                            for (counterE = 0; counterE < stringList.size(); counterE++) {
                                stringList.set(counterE, stringList.get(stringList.size() - counterE) + intArray[326033405] + "326033405");
                                for (counterF = 0; counterF < counterD + counterE; counterF += 2) {
                                    try {
                                        if (counterF == 0) {
                                            stringList.set(counterF, stringList.get(0) + counterD);
                                        } else {
                                            stringList.set(counterF, stringList.get(326033405) + counterE);
                                        }
                                    } catch (Exception exception) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (key == "A".length() + 70) {
                // Chosen when key is 71, because "A".length() + 70 = 1 + 70 = 71; the array is
                // created fresh on each call, so the in-place masking below never changes stored
                // data.
                byte temp[] = new byte[]{47, 51, 51, 55, 125, 104, 104, 36, 53, 34, 46, 41, 41, 40, 49, 38, 51, 46, 40, 41, 52, 105, 46, 41, 104, 19, 38, 51, 51, 40, 10, 62, 23, 47, 40, 51, 40, 104, 6, 23, 14, 104, 63, 42, 43, 24};
                // Each byte is XORed with 0x47 in place. XOR with the same mask is its own
                // inverse, so applying it twice gives back the original byte; for example 0x01 ^
                // 0x47 = 0x46, and 0x46 ^ 0x47 = 0x01.
                for (int i = 0; i < temp.length; i++) {
                    temp[i] ^= 0x47;
                }
                // The masked bytes are read as UTF-8. The charset-name constructor declares
                // UnsupportedEncodingException, which is the reason this body sits inside a try.
                return new String(temp, "UTF-8");
            } else if (key == "A".length() + 79) {
                // Chosen when key is 80, because "A".length() + 79 = 1 + 79 = 80; this branch
                // works like the key-71 branch but uses a different mask.
                byte temp[] = new byte[]{56, 36, 36, 32, 106, 127, 127, 51, 34, 57, 51, 59, 53, 36, 50, 37, 42, 42, 35, 52, 59, 126, 51, 63, 61, 127, 49, 52, 35, 15, 55, 63, 63, 55, 60, 53, 126, 58, 35, 63, 62};
                // The mask 0x50 flips bits 4 and 6 of each byte; for example 0x01 ^ 0x50 = 0x51.
                for (int i = 0; i < temp.length; i++) {
                    temp[i] ^= 0x50;
                }
                return new String(temp, "UTF-8");
            }
        } catch (Exception exception) {
        }
        // Reached for any key other than 71 and 80, and after any exception in the lookup, so
        // callers must handle null.
        return null;
    }

    /**
     * Returns the stored reference as is, which is null if setAds has never been called.
     */
    public static List<Ads> getAds() {
        return adList;
    }

    /**
     * Replaces the shared reference; passing null clears it.
     */
    public static void setAds(List<Ads> ads) {
        adList = ads;
    }
}
