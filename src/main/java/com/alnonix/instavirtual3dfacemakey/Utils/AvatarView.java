/*
 * Creates an AvatarRenderer when the view is built from layout, attaches it to a MySurfaceView,
 * and adds that surface view as its only child; any exception during this setup is swallowed,
 * which leaves the layout empty.
 */
package com.alnonix.instavirtual3dfacemakey.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.virtualization.threedpalfreev.AvatarRenderer;

public class AvatarView extends LinearLayout {

	MySurfaceView surfaceView;
	AvatarRenderer renderer;

	public AvatarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			renderer = new AvatarRenderer() ;
			surfaceView = new MySurfaceView(context);
			surfaceView.setRenderer(renderer);
			addView(surfaceView);

		} catch(Exception ex) {

		}
	}
	
}
