/*
 * The slide state lives in package-private fields that the helper classes read and write:
 * PanelGestureListener, which the gestureDetector is built on, PanelSlideRunnable,
 * PanelAnimationListener and the handle's PanelDrawerTouchListener each get this panel.
 * onFinishInflate must run before the first measure, because onMeasure reads content. dispatchDraw
 * shifts the canvas according to state, so the children are drawn where the slide has them, and
 * postProcess redraws once the slide has settled.
 */
package com.rennozo.apputils.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

/**
 * Sliding panel of two children, a handle and a content. Tapping the handle slides the content
 * open or closed, dragging it moves the content with the finger and then settles at the nearer
 * end, and a fling finishes in its direction. A closed panel's content is GONE.
 * <p>
 * Set in the layout, without namespace: position, where the content opens from the handle
 * (0 top, 1 bottom, 2 left, 3 right; default 1), animationDuration, the ms of a full slide
 * (default 750), and linearFlying, whether a fling keeps its own speed (default false). The layout
 * gives the handle first and the content second.
 */
public class PanelDrawer extends LinearLayout {

	/**
	 * Every slide starts from READY; the helper classes move the state on from there.
	 */
	PanelState state = PanelState.READY;
	/** Whether the current slide closes the panel. */
	boolean isShrinking;
	View handle;
	View content;
	/** LinearLayout.VERTICAL (1) for top and bottom, HORIZONTAL for left and right. */
	int orientation;
	int position;
	int contentWidth;
	int contentHeight;
	/** Offset the panel is drawn at while it follows a drag. */
	float trackX, trackY;
	/** Fling speed along the orientation, in px/s. */
	float velocity;
	boolean linearFlying;
	int animationDuration;
	/** null keeps the animation's default. */
	Interpolator interpolator;

	/**
	 * Field initializers run before the constructor body, so gestureDetector can be built from
	 * this listener there.
	 */
	final PanelGestureListener gestureListener = new PanelGestureListener(this);
	final GestureDetector gestureDetector;
	final Runnable slideRunnable = new PanelSlideRunnable(this);
	final Animation.AnimationListener animationListener = new PanelAnimationListener(this);

	public PanelDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The attributes are read with a null namespace, so the layout writes them without a
		// prefix. attrs must not be null, so a panel built in code needs an AttributeSet.
		position = attrs.getAttributeIntValue(null, "position", 1);
		animationDuration = attrs.getAttributeIntValue(null, "animationDuration", 750);
		linearFlying = attrs.getAttributeBooleanValue(null, "linearFlying", false);
		// Values below 2 give vertical; any other value, even one outside 0..3, gives horizontal.
		orientation = position < 2 ? VERTICAL : HORIZONTAL;
		setOrientation(orientation);
		gestureDetector = new GestureDetector(context, gestureListener);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The children are taken before the reorder, so handle and content keep their meaning for
		// every position.
		handle = getChildAt(0);
		content = getChildAt(1);
		// Content opening upward or leftward lies before the handle.
		if (position == 0 || position == 2) {
			// Moving the handle to the end puts it after the content, e.g. at position 0 the
			// content is on top and the handle below it.
			removeView(handle);
			addView(handle);
		}
		// Clickable, so the handle keeps getting the events of a touch that began on it.
		handle.setClickable(true);
		handle.setOnTouchListener(new PanelDrawerTouchListener(this));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Dragging a closed panel open needs the size of its GONE content, which the layout skips.
		if (content.getVisibility() == GONE)
			measureChild(content, widthMeasureSpec, heightMeasureSpec);
		// The size is read on every pass, so a change in the content's size shows up by the next
		// layout.
		contentWidth = content.getMeasuredWidth();
		contentHeight = content.getMeasuredHeight();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Content just made visible for opening is still drawn closed until the slide starts.
		if (state == PanelState.ABOUT_TO_ANIMATE && !isShrinking) {
			// The whole panel, handle included, is drawn shifted by the content size: 200 px down
			// for content 200 px high at position 1, or 200 px up at position 0.
			int delta = orientation == VERTICAL ? contentHeight : contentWidth;
			if (position == 0 || position == 2)
				delta = -delta;
			if (orientation == VERTICAL)
				canvas.translate(0, delta);
			else
				canvas.translate(delta, 0);
		}
		// A drag and a fling share the same offset.
		if (state == PanelState.TRACKING || state == PanelState.FLYING)
			canvas.translate(trackX, trackY);
		super.dispatchDraw(canvas);
	}

	/**
	 * Clamps value into min..max.
	 */
	static float ensureRange(float value, int min, int max) {
		// E.g. ensureRange(250, 0, 200) gives 200 and ensureRange(-5, 0, 200) gives 0. If min is
		// above max, the result is always max.
		return Math.min(Math.max(value, min), max);
	}

	/**
	 * Runs once a slide has settled: draws the panel at rest, no longer shifted by a drag.
	 */
	void postProcess() {
		invalidate();
	}
}
