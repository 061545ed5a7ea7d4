/*
 * Keeps a PanelDrawer's state in step with its slide animation: ANIMATING while it runs, then
 * READY, hiding the content after a closing slide and calling postProcess.
 */
package com.rennozo.apputils.widget;

import android.view.View;
import android.view.animation.Animation;

final class PanelAnimationListener implements Animation.AnimationListener {

	final PanelDrawer drawer;

	PanelAnimationListener(PanelDrawer aDrawer) {
		drawer = aDrawer;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// PanelGestureListener.onDown accepts a new gesture only in READY, so this unlocks the
		// panel.
		drawer.state = PanelState.READY;
		if (drawer.isShrinking) {
			drawer.content.setVisibility(View.GONE);
		}
		drawer.postProcess();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		drawer.state = PanelState.ANIMATING;
	}
}
