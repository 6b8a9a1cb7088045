/*
 * Callback through which an Explore adapter hands the picked avatar to the face screen;
 * MainActivity implements it and shows only the bitmap.
 */
package com.alnonix.instavirtual3dfacemakey.listener;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * Takes the avatar picked in Explore: its audio path, picture, accessories, the table it came
 * from and its index there.
 */
public interface AvatarUploader {
    void upload(String audioPath, Bitmap bitmap, Map<Integer, String> accessories, String tableName, String index);
}
