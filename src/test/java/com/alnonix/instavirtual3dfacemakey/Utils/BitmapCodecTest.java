/*
 * Round-trips a bitmap through BitmapCodec's Base64 JPEG form, and checks that malformed Base64
 * surfaces as IllegalArgumentException.
 */
package com.alnonix.instavirtual3dfacemakey.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapCodecTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aBitmapComesBackFromItsBase64Jpeg() {
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        // A solid colour lets the loose thresholds below absorb JPEG loss, and (4, 3) is the
        // middle of the 8 by 6 image.
        bitmap.eraseColor(Color.RED);

        Bitmap decoded = BitmapCodec.decodeBitmap(BitmapCodec.encodeBitmap(bitmap), context);

        assertEquals(8, decoded.getWidth());
        assertEquals(6, decoded.getHeight());
        int pixel = decoded.getPixel(4, 3);
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 50 && Color.blue(pixel) < 50);
    }

    @Test
    public void invalidBase64ReachesTheCaller() {
        try {
            // Five characters leave one lone character after the first four, which Base64 decoding
            // rejects.
            BitmapCodec.decodeBitmap("abcde", context);
            throw new AssertionError("invalid Base64 was accepted");
        } catch (IllegalArgumentException expected) {
            // reaches the caller, as BitmapCodec says
        }
    }
}
