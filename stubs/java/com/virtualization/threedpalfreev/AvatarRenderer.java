/*
 * Stand-in for the 3D face renderer, which is not rebuilt here: a plain GLSurfaceView.Renderer
 * that clears the surface and takes the touches that MySurfaceView hands it.
 */
package com.virtualization.threedpalfreev;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class AvatarRenderer implements GLSurfaceView.Renderer {

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0.9f, 0.9f, 0.9f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    /**
     * A touch at (x, y); mode 0 for down or move, 1 for up, 2 for a double tap.
     */
    public void handleTouch(float x, float y, int mode) {
    }
}
