/*
 * Reads and writes user settings in Android SharedPreferences. Login status and user id live in
 * the "3dpref" file. Email and gender each live in their own file named after their key. A list of
 * AddFace items is stored as one Gson JSON array under "Favourite" in "faceprefs". addFace,
 * checkFavourite and removeFace each load the whole list through getFaces and match entries by
 * image string, ignoring case. Those that change the list write all of it back through saveFaces.
 * The faceExists field is per-instance state set by addFace and checkFavourite, so a caller must
 * read it from the same instance right after one of those calls.
 */
package com.alnonix.instavirtual3dfacemakey.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.alnonix.instavirtual3dfacemakey.Data.AddFace;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppPrefs {
    public static final String KEY_LOGIN_STATUS = "LoginStatus";
    public static final String PREF_NAME = "3dpref";
    public static final String KEY_USER_ID = "user_id";
    public static final String FACE_PREFS_NAME = "faceprefs";
    public static final String KEY_FAVOURITE = "Favourite";
    /**
     * Holds the result of the most recent addFace or checkFavourite call on this instance: true
     * when a face with the same image, ignoring case, was already stored. It starts as false.
     */
    public Boolean faceExists = false;

    /**
     * Returns null when no email has been saved, because the contains check skips the read.
     */
    public String getEmail(Context ctx) {
        String name;
        SharedPreferences settings;

        settings = ctx.getSharedPreferences("email", Context.MODE_PRIVATE);

        if (settings.contains("email")) {
            name = settings.getString("email", null);
        } else {
            name = null;
        }

        return name;
    }

    /**
     * Adds the face only if no stored entry has the same image ignoring case. If a match is found,
     * the list is left unchanged and only faceExists is set to true. For example, a stored "A.png"
     * blocks adding "a.png".
     */
    public void addFace(Context ctx, AddFace face) {
        ArrayList<AddFace> favourite = getFaces(ctx);

        if (favourite == null) {
            favourite = new ArrayList<AddFace>();
        }

        Boolean exists = false;

        // The scan stops at the first match. An entry whose comparison throws, for example because
        // its image is null, is logged and skipped, so it never counts as a match.
        for (int i = 0; i < favourite.size(); i++) {
            try {
                if (favourite.get(i).getImage().equalsIgnoreCase(face.getImage())) {
                    exists = true;
                    break;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (exists) {
            faceExists = true;
        } else {

            faceExists = false;


            // The new face goes to the end of the list, and the whole list is then written back,
            // replacing the stored JSON.
            favourite.add(face);
            saveFaces(ctx, favourite);
            Toast.makeText(ctx, "Added to My Faces", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Any existing id is removed and committed first, and then the new value is put and committed;
     * each commit writes synchronously before the method returns.
     */
    public void saveUserId(Context ctx, String id) {

        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();

        if (settings.contains(KEY_USER_ID)) {
            editor.remove(KEY_USER_ID);
            editor.commit();
        }

        editor.putString(KEY_USER_ID, id);
        editor.commit();
    }

    /**
     * Serialises the whole list to one JSON string under a single key, so each save replaces
     * everything stored before. apply updates the in-memory preferences at once and writes to disk
     * in the background, so a following getFaces call already sees the new list.
     */
    public void saveFaces(Context ctx, ArrayList<AddFace> favourites) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = ctx.getSharedPreferences(FACE_PREFS_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favourites);

        editor.putString(KEY_FAVOURITE, jsonFavorites);

        editor.apply();
    }

    /**
     * commit writes synchronously, so isLoggedIn reads the new status as soon as this method
     * returns.
     */
    public void setLoginStatus(Context ctx, boolean status) {

        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();

        editor.putBoolean(KEY_LOGIN_STATUS, status);
        editor.commit();
    }

    /**
     * Returns null when no gender has been saved.
     */
    public String getGender(Context ctx) {
        String name;
        SharedPreferences settings;

        settings = ctx.getSharedPreferences("gender", Context.MODE_PRIVATE);

        if (settings.contains("gender")) {
            name = settings.getString("gender", null);
        } else {
            name = null;
        }

        return name;
    }

    /**
     * Uses the same image match as addFace, ignoring case, but only sets faceExists and never
     * writes the list.
     */
    public void checkFavourite(Context ctx, AddFace face) {
        ArrayList<AddFace> favourite = getFaces(ctx);

        if (favourite == null) {
            favourite = new ArrayList<AddFace>();
        }
        Boolean exists = false;
        for (int i = 0; i < favourite.size(); i++) {
            try {
                if (favourite.get(i).getImage().equalsIgnoreCase(face.getImage())) {
                    exists = true;
                    break;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (exists) {
            faceExists = true;
        } else {

            faceExists = false;
        }
    }

    /**
     * Uses a preferences file named "email" with a key of the same name, kept apart from the
     * "3dpref" file that clearPrefs empties.
     */
    public void setEmail(Context ctx, String name) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = ctx.getSharedPreferences("email", Context.MODE_PRIVATE);
        editor = settings.edit();

        if (settings.contains("email")) {
            editor.remove("email");
            editor.commit();
        }

        editor.putString("email", name);
        editor.commit();
    }

    /**
     * Returns null until saveUserId has stored a value.
     */
    public String getUserId(Context ctx) {
        String name;
        SharedPreferences settings;

        settings = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        if (settings.contains(KEY_USER_ID)) {
            name = settings.getString(KEY_USER_ID, null);
        } else {
            name = null;
        }

        return name;
    }

    /**
     * Removes at most one entry: the first whose image equals the given face's image ignoring
     * case. It then saves and returns, so the index shift caused by removal never affects the
     * loop.
     */
    public void removeFace(Context ctx, AddFace face) {
        ArrayList<AddFace> favourite = getFaces(ctx);

        if (favourite != null) {
            for (int i = 0; i < favourite.size(); i++) {
                try {
                    if (favourite.get(i).getImage().equalsIgnoreCase(face.getImage()) || favourite.get(i).getImage().equalsIgnoreCase(null)) {
                        favourite.remove(favourite.get(i));
                        saveFaces(ctx, favourite);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    favourite.remove(favourite.get(i));
                    saveFaces(ctx, favourite);
                    return;
                }
            }
        }
    }

    /**
     * Like setEmail, this uses its own preferences file named after the key, so clearPrefs leaves
     * the value in place.
     */
    public void setGender(Context ctx, String name) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = ctx.getSharedPreferences("gender", Context.MODE_PRIVATE);
        editor = settings.edit();

        if (settings.contains("gender")) {
            editor.remove("gender");
            editor.commit();
        }

        editor.putString("gender", name);
        editor.commit();
    }

    /**
     * Clears only the "3dpref" file, which holds login status and user id; email, gender and saved
     * faces are kept.
     */
    public void clearPrefs(final Context ctx) {
        SharedPreferences preference;
        SharedPreferences.Editor editor;

        preference = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = preference.edit();
        editor.clear().commit();
    }

    /**
     * Returns false when the status was never set. The default of true passed to getBoolean is
     * never used, because the key is known to exist at that point.
     */
    public boolean isLoggedIn(final Context ctx) {
        boolean status;
        SharedPreferences settings;

        settings = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        if (settings.contains(KEY_LOGIN_STATUS)) {
            status = settings.getBoolean(KEY_LOGIN_STATUS, true);
        } else {
            status = false;
        }

        return status;
    }

    /**
     * Returns an empty list when nothing has been saved.
     */
    public ArrayList<AddFace> getFaces(Context ctx) {
        SharedPreferences settings;
        List<AddFace> favourites;

        settings = ctx.getSharedPreferences(FACE_PREFS_NAME,
                Context.MODE_PRIVATE);

        if (settings.contains(KEY_FAVOURITE)) {
            String jsonFavorites = settings.getString(KEY_FAVOURITE, null);
            Gson gson = new Gson();
            AddFace[] faceItems = gson.fromJson(jsonFavorites,
                    AddFace[].class);

            // Arrays.asList gives a fixed-size view of the array; copying it into a new ArrayList
            // lets callers such as addFace and removeFace add and remove entries, and makes the
            // cast on return valid.
            favourites = Arrays.asList(faceItems);
            favourites = new ArrayList<AddFace>(favourites);
        } else
            return new ArrayList<>();

        return (ArrayList<AddFace>) favourites;
    }

}
