/*
 * Passes every touch on its view to the activity's gesture detector when one is set. It always
 * consumes the event, so the view's own touch handling never runs.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.view.MotionEvent;
import android.view.View;

final class GestureTouchListener implements View.OnTouchListener {
	final IndexActivity activity;
	
	GestureTouchListener(IndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (activity.gestureDetector != null) {
			activity.gestureDetector.onTouchEvent(event);
		}	
		return true;
    }
}
