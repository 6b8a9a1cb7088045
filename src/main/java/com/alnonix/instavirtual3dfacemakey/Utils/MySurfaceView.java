/*
 * Wraps GLSurfaceView to forward touches to an AvatarRenderer as a position and a mode: 0 for down
 * or move, 1 for up, and 2 for a double tap detected by a GestureDetector. setRenderer must be
 * called before any touch arrives, because the renderer field is read on every event.
 * GLSurfaceView allows setRenderer only once per view.
 */
package com.alnonix.instavirtual3dfacemakey.Utils;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.virtualization.threedpalfreev.AvatarRenderer;

public class MySurfaceView extends GLSurfaceView {

	AvatarRenderer renderer;
	GestureDetector gestureDetector;

	public MySurfaceView(Context context) {
		super(context);

		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){

			@Override
			public boolean onDoubleTap(MotionEvent e) {
                // Calls the stored renderer, so a double tap before setRenderer has run would meet
                // a null field.
                renderer.handleTouch(e.getX(), e.getY(), 2);	
				return super.onDoubleTap(e);
			}

		});
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// getAction() also carries pointer-index bits for multi-touch actions, so only these plain
		// single-pointer actions match here.
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN :
		case MotionEvent.ACTION_MOVE :
			renderer.handleTouch(event.getX(), event.getY(), 0);
			System.out.println("event.getY() is"+ event.getY());
			break;
		case MotionEvent.ACTION_UP :
			renderer.handleTouch(event.getX(), event.getY(), 1);	
			System.out.println("1 event.getY() is"+ event.getY());
			break;
		}

		// Every event is also passed to the detector, which fires onDoubleTap on the second tap; a
		// double tap therefore sends mode 0 and 1 calls before mode 2.
		gestureDetector.onTouchEvent(event);

		// Returning true consumes every event, so this view keeps receiving the move and up events
		// that follow a down.
		return true;
	}

	public void setRenderer(AvatarRenderer renderer) {
		// The renderer is stored before the superclass call, so touch handling and rendering use
		// the same instance.
		this.renderer = renderer;
		super.setRenderer(renderer);
	}
}
