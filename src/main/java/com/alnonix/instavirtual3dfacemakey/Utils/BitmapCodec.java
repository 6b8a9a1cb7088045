/*
 * Turns a Bitmap into a Base64 string of JPEG bytes and back again. encodeBitmap compresses at
 * quality 100. If Base64 encoding runs out of memory, it compresses again at quality 50 and
 * encodes that result. decodeBitmap decodes the Base64 text and then the image bytes. If it runs
 * out of memory, it returns the app icon drawable instead. Other exceptions give null.
 */
package com.alnonix.instavirtual3dfacemakey.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.alnonix.instavirtual3dfacemakey.R;

import java.io.ByteArrayOutputStream;

public class BitmapCodec {

    public static String encodeBitmap(Bitmap bitmap) {

        String strImage = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The first compression happens outside the try, so an error thrown here reaches the
        // caller.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        try {
            System.gc();
            // Base64.DEFAULT inserts line breaks into the output; decodeBitmap also uses DEFAULT,
            // which accepts those breaks.
            strImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        } catch (OutOfMemoryError e) {
            // A new stream is needed because the first one still holds the full-quality bytes.
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            byte[] imageSmallBytes = baos.toByteArray();
            strImage = Base64.encodeToString(imageSmallBytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strImage;
    }

    public static Bitmap decodeBitmap(String image, Context context) {
        Bitmap image_bitmap = null;
        // Base64.decode throws IllegalArgumentException on malformed input, and this call sits
        // outside the try, so that error reaches the caller.
        byte[] imageBytes = Base64.decode(image, Base64.DEFAULT);
        try {
            // decodeByteArray returns null when the bytes are not a decodable image, so callers
            // can get null without any exception.
            image_bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            image_bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return image_bitmap;
    }

}
