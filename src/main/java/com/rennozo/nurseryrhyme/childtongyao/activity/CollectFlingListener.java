/*
 * Turns horizontal flings on the collection screen into page changes, setting the switcher's in
 * and out animations before each move.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class CollectFlingListener extends GestureDetector.SimpleOnGestureListener {
	final CollectActivity activity;

	CollectFlingListener(final CollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onFling(final MotionEvent e1, final MotionEvent e2,
			final float velocityX, final float velocityY) {
		// A leftward swipe of over 100 px at a horizontal speed over 200 px/s goes forward; e.g. x
		// 400 to x 250 is 150 px. Vertical speed is not looked at.
		if ((e1.getX() - e2.getX()) > 100.0f
				&& Math.abs(velocityX) > (200.0f)) {
			activity.switcher.setInAnimation(activity.rightInAnim);
			activity.switcher.setOutAnimation(activity.rightOutAnim);
			activity.showNextPage();
		} else if ((e2.getX() - e1.getX()) > 100.0f
				&& Math.abs(velocityX) > (200.0f)) {
			activity.switcher.setInAnimation(activity.leftInAnim);
			activity.switcher.setOutAnimation(activity.leftOutAnim);
			activity.showPrevPage();
		}
		// Every fling is reported as consumed, even one too short to change the page.
		return true;
	}
}
