/*
 * Feeds every touch event to the activity's gesture detector when one exists. It always reports
 * the event as consumed, so the view's own touch handling never runs.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 手势监听器
 */
final class CollectTouchListener implements View.OnTouchListener {
	final CollectActivity activity;

	CollectTouchListener(final CollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		if (activity.gestureDetector != null) {
			activity.gestureDetector.onTouchEvent(event);
		}
		return true;
	}

}
