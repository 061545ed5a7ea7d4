/*
 * The page owner passes in a GestureDetector through setGestureDetector. From then on
 * onInterceptTouchEvent copies each touch to it and always returns false, so the children keep
 * their clicks. getNextView picks the hidden one of the two children, which the switch animations
 * use.
 */
package com.rennozo.apputils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewSwitcher;

/**
 * ViewSwitcher whose pages are full of buttons. A touch that a button takes never reaches the
 * switcher's own touch listener, so such gestures are fed to the detector here, and a fling that
 * starts on a button still turns the page.
 */
public class GestureViewSwitcher extends ViewSwitcher {
	private GestureDetector gestureDetector;
	private MotionEvent downEvent;

	public GestureViewSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The child not shown, taken from getDisplayedChild as showNext and showPrevious keep it. */
	@Override
	public View getNextView() {
		// This assumes exactly two children at indexes 0 and 1.
		return getChildAt(getDisplayedChild() == 0 ? 1 : 0);
	}

	public final void setGestureDetector(GestureDetector detector) {
		gestureDetector = detector;
	}

	/**
	 * Sees every down, but later events only while a child holds the gesture. So the down is kept
	 * back and fed with the first later event: when no child takes the down, the touch listener
	 * gets the whole gesture instead, and the detector never sees an event twice.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (gestureDetector != null) {
			if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
				// A down whose gesture went to the touch listener is still held here; it is
				// recycled when the next down arrives, so no copy leaks.
				if (downEvent != null)
					downEvent.recycle();
				// obtain makes a copy, because the framework reuses ev after dispatch returns.
				downEvent = MotionEvent.obtain(ev);
			} else {
				if (downEvent != null) {
					gestureDetector.onTouchEvent(downEvent);
					downEvent.recycle();
					downEvent = null;
				}
				gestureDetector.onTouchEvent(ev);
			}
		}
		// Never intercepts, so the children still get the whole gesture and a button stays
		// clickable.
		return false;
	}
}
