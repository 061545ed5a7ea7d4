/*
 * Turns horizontal flings into page changes on the activity's switcher, choosing the push
 * animations by direction before the page moves.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class PageFlingListener extends GestureDetector.SimpleOnGestureListener {
	final IndexActivity activity;
	
	PageFlingListener(IndexActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        // A fling counts only if it travels over 100 pixels in x at over 200 px/s; the sign of the
        // velocity is not checked. A drag from x=400 to x=250 at 300 px/s shows the next page.
        if ((e1.getX() - e2.getX() > 100) && (Math.abs(velocityX) > 200)) {
            //向前翻页
            activity.switcher.setInAnimation(activity.pushRightIn);
            activity.switcher.setOutAnimation(activity.pushRightOut);
            // The animations are set and the fling is consumed even while songs is null, but the
            // page changes only once the list exists.
            if (activity.songs != null) {
            	activity.showNextPage();
            }
            result = true;
        } else if ((e2.getX() - e1.getX() > 100) && (Math.abs(velocityX) > 200)) {
            //向后翻页
            activity.switcher.setInAnimation(activity.pushLeftIn);
            activity.switcher.setOutAnimation(activity.pushLeftOut);
            if (activity.songs != null) {
            	activity.showPreviousPage();
            }
            result = true;
        }
        return result;
    }  
}
