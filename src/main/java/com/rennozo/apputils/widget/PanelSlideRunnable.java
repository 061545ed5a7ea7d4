package com.rennozo.apputils.widget;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * Picks start and end offsets for opening or closing from the drawer state, then animates or
 * settles at once.
 */
final class PanelSlideRunnable implements Runnable {
	final PanelDrawer drawer;

	PanelSlideRunnable(PanelDrawer aDrawer) {
		drawer = aDrawer;
	}

	@Override
	public final void run() {
		int fromXValue = 0, toXValue = 0, fromYValue = 0, toYValue = 0, px = 0;

		// if panel is in flying mode, the fling direction decides whether it closes
		if (drawer.state == PanelState.FLYING) {
			// At positions 0 and 2 a positive velocity opens the panel; at other positions a
			// positive velocity closes it.
			drawer.isShrinking = ((drawer.position == 0 || drawer.position == 2) ^ (drawer.velocity > 0));
		}

		if (drawer.orientation == LinearLayout.VERTICAL) {
			px = drawer.contentHeight;
			if (!drawer.isShrinking) {
				toYValue = 0;
				if (drawer.position == 0)
					fromYValue = -px;
				else
					fromYValue = px;
			} else {
				fromYValue = 0;
				if (drawer.position == 0)
					toYValue = -px;
				else
					toYValue = px;
			}

			// while tracking, finish toward the nearer end
			if (drawer.state == PanelState.TRACKING) {
				// Equal distances keep the original direction.
				if (Math.abs(drawer.trackY - fromYValue) < Math.abs(drawer.trackY
						- toYValue)) {
					// toggle the closing state
					drawer.isShrinking = !drawer.isShrinking;

					// swap start and end
					int tmp = fromYValue;
					fromYValue = toYValue;
					toYValue = tmp;
				}
				// The slide starts from the current tracked offset, not from the closed or open
				// end.
				fromYValue = (int) drawer.trackY;
			} else if (drawer.state == PanelState.FLYING)
				fromYValue = (int) drawer.trackY;
		} else {
			px = drawer.contentWidth;
			if (!drawer.isShrinking) {
				toXValue = 0;
				if (drawer.position == 2)
					fromXValue = -px;
				else
					fromXValue = px;
			} else {
				fromXValue = 0;
				if (drawer.position == 2)
					toXValue = -px;
				else
					toXValue = px;
			}

			// while tracking, finish toward the nearer end
			if (drawer.state == PanelState.TRACKING) {
				if (Math.abs(drawer.trackX - fromXValue) < Math.abs(drawer.trackX
						- toXValue)) {
					// toggle the closing state
					drawer.isShrinking = !drawer.isShrinking;

					// swap start and end
					int tmp = fromXValue;
					fromXValue = toXValue;
					toXValue = tmp;
				}
				fromXValue = (int) drawer.trackX;
			} else if (drawer.state == PanelState.FLYING)
				fromXValue = (int) drawer.trackX;
		}

		// the animation takes over the tracked offset
		drawer.trackY = 0;
		drawer.trackX = 0;

		// Signed travel, e.g. from -200 to 0 gives 200.
		int distance = drawer.orientation == LinearLayout.VERTICAL ? toYValue - fromYValue : toXValue - fromXValue;
		int duration = 0;
		// if panel is in flying mode with linear flying, the duration follows the fling velocity
		if (drawer.state == PanelState.FLYING && drawer.linearFlying) {
			// Velocity is in pixels per second, so distance over velocity times 1000 gives
			// milliseconds: 300 px at 1500 px/s is 200 ms, with 20 ms as the floor.
			duration = Math.max(
					(int) (Math
							.abs(distance / drawer.velocity) * 1000),
					20); // lower bound on duration for slow motion
		} else {
			// Scales the full duration by the share of travel left: 100 of 200 px with
			// animationDuration 400 gives 200 ms.
			duration = drawer.animationDuration * Math.abs(distance)
					/ px;
		}

		// With no travel no animation runs and no end callback comes, so the state is settled
		// here.
		if (duration == 0) {
			drawer.state = PanelState.READY;
			if (drawer.isShrinking)
				drawer.content.setVisibility(View.GONE);
			drawer.postProcess();
		} else {
			TranslateAnimation anim = new TranslateAnimation(fromXValue,
					toXValue, fromYValue, toYValue);
			anim.setDuration(duration);
			anim.setAnimationListener(drawer.animationListener);

			if (drawer.state == PanelState.FLYING && drawer.linearFlying)
				anim.setInterpolator(new LinearInterpolator());
			else if (drawer.interpolator != null)
				anim.setInterpolator(drawer.interpolator);
			drawer.startAnimation(anim);
		}
	}
}
