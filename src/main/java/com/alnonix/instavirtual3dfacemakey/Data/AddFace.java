/*
 * Holds one face being put together: an image as a string, an audio file and accessories keyed by
 * integer. Every field stays null until its setter runs.
 */
package com.alnonix.instavirtual3dfacemakey.Data;

import java.io.File;
import java.util.Map;

public class AddFace {
    private String image;
    private File audio;
    private Map<Integer, String> accessories;

    public AddFace() {
    }

    public Map<Integer, String> getAccessories() {
        return accessories;
    }

    public File getAudio() {
        return audio;
    }

    public String getImage() {
        return image;
    }

    public void setAccessories(Map<Integer, String> accessories) {
        this.accessories = accessories;
    }

    public void setAudio(File audio) {
        this.audio = audio;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
