/*
 * Feeds each touch event to the drawer's gesture detector, shifting a hidden panel's drag, and
 * posts the slide runnable on an ACTION_UP the detector does not consume so the panel still
 * settles.
 */
package com.rennozo.apputils.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

final class PanelDrawerTouchListener implements View.OnTouchListener {
	final PanelDrawer drawer;
	boolean tracking;
	int offsetX, offsetY;

	PanelDrawerTouchListener(PanelDrawer aDrawer) {
		drawer = aDrawer;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		final int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			offsetX = offsetY = 0;
			// direction of a hidden panel's offset, scaled on the first move
			if (drawer.content.getVisibility() == View.GONE) {
				if (drawer.orientation == LinearLayout.VERTICAL)
					offsetY = drawer.position == 0 ? -1 : 1;
				else
					offsetX = drawer.position == 2 ? -1 : 1;
			}
			tracking = true;
		} else {
			// This is the first event after ACTION_DOWN, so setOffset runs after onDown has zeroed
			// the listener's offsets; a hidden position-0 vertical panel 200 px high starts
			// tracking at -200.
			if (tracking) {
				offsetX *= drawer.contentWidth;
				offsetY *= drawer.contentHeight;
				drawer.gestureListener.setOffset(offsetX, offsetY);

				tracking = false;
				offsetX = -offsetX;
				offsetY = -offsetY;
			}
			event.offsetLocation(offsetX, offsetY);
		}

		if (!drawer.gestureDetector.onTouchEvent(event)) {
			if (action == MotionEvent.ACTION_UP)
				drawer.post(drawer.slideRunnable);
		}
		return false;
	}

}
