/*
 * Turns gesture detector callbacks into PanelDrawer state. onDown claims a READY panel and shows
 * hidden content, onScroll accumulates the drag into a clamped trackX or trackY and redraws, and a
 * fling or tap posts the slide runnable to finish the move. The offset fields carry the drag total
 * between onScroll calls and can be seeded through setOffset.
 */
package com.rennozo.apputils.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

final class PanelGestureListener implements GestureDetector.OnGestureListener {

	final PanelDrawer drawer;
	float offsetX, offsetY;

	PanelGestureListener(PanelDrawer aDrawer) {
		drawer = aDrawer;
	}

	public final void setOffset(int x, int y) {
		offsetX = x;
		offsetY = y;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		boolean result = false;
		offsetY = offsetX = 0;
		if (drawer.state == PanelState.READY) {
			drawer.state = PanelState.ABOUT_TO_ANIMATE;
			// Visible content at touch-down means this gesture closes the panel; hidden content is
			// shown first so it can be dragged into view.
			drawer.isShrinking = (drawer.content.getVisibility() == View.VISIBLE);
			if (!drawer.isShrinking)
				drawer.content.setVisibility(View.VISIBLE);
			result = true;
		}
		return result;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		drawer.state = PanelState.FLYING;
		drawer.velocity = drawer.orientation == LinearLayout.VERTICAL ? velocityY : velocityX;
		drawer.post(drawer.slideRunnable);

		return true;
	}

	@Override
	public final void onLongPress(MotionEvent e) {

	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		float trackX = 0, trackY = 0;
		drawer.state = PanelState.TRACKING;

		if (drawer.orientation == LinearLayout.VERTICAL) {
			// distanceY is the previous position minus the current one, so subtracting adds the
			// finger's movement; dragging down 30 px gives distanceY -30 and raises offsetY by 30.
			offsetY -= distanceY;

			if (drawer.position == 0)
				trackY = PanelDrawer.ensureRange(offsetY, -drawer.contentHeight, 0);
			else
				trackY = PanelDrawer.ensureRange(offsetY, 0, drawer.contentHeight);

		} else {
			offsetX -= distanceX;

			if (drawer.position == 2)
				trackX = PanelDrawer.ensureRange(offsetX, -drawer.contentWidth, 0);
			else
				trackX = PanelDrawer.ensureRange(offsetX, 0, drawer.contentWidth);
		}

		if (trackX != drawer.trackX || trackY != drawer.trackY) {
			drawer.trackX = trackX;
			drawer.trackY = trackY;
			drawer.invalidate();
		}
		return true;
	}

	@Override
	public final void onShowPress(MotionEvent e) {

	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		drawer.post(drawer.slideRunnable);
		return true;
	}
}
