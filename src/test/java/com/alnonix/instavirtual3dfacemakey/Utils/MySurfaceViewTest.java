/*
 * Feeds MySurfaceView synthetic touch events and uses an AvatarRenderer subclass to record the
 * mode and truncated coordinates that each event reaches handleTouch with.
 */
package com.alnonix.instavirtual3dfacemakey.Utils;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.virtualization.threedpalfreev.AvatarRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MySurfaceViewTest {

    @Test
    public void touchesReachTheRendererAsModesZeroOneAndTwo() {
        final List<String> touches = new ArrayList<>();
        MySurfaceView view = new MySurfaceView(RuntimeEnvironment.getApplication());
        view.setRenderer(new AvatarRenderer() {
            @Override
            public void handleTouch(float x, float y, int mode) {
                touches.add(mode + "@" + (int) x + "," + (int) y);
            }
        });
        long t = SystemClock.uptimeMillis();

        // In one gesture, down and move each arrive as mode 0 and up arrives as mode 1.
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 20, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 12, 22, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 12, 22, 0));
        assertEquals(Arrays.asList("0@10,20", "0@12,22", "1@12,22"), touches);

        touches.clear();
        // A second down 80 ms after the first up (t+100 against t+20) is a double tap. The test
        // expects mode 2 right after the new down's mode 0, reported at the first down's point
        // 10,20, not the new one.
        view.onTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, 12, 22, 0));
        view.onTouchEvent(MotionEvent.obtain(t + 100, t + 110, MotionEvent.ACTION_UP, 12, 22, 0));
        assertEquals(Arrays.asList("0@12,22", "2@10,20", "1@12,22"), touches);
    }
}
