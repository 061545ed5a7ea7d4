/*
 * Moves the ad panel, once its slide-in animation finishes, to the screen-centred spot where the
 * animation ended, using the screen size that the show runnables stored on the view.
 */
package com.jaltenex.ad.view;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

final class AdAnimationListener implements Animation.AnimationListener {
	final AdViwe adView;
	private final int adHeight;
	private final int adWidth;

	AdAnimationListener(AdViwe adView,int height ,int width) {
		this.adView = adView;
		this.adHeight = height;
		this.adWidth = width;
	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// With a 768 high screen and a 200 high bitmap, the bottom margin is 384 - 100 = 284.
		this.adView.adLayoutParams.bottomMargin = this.adView.screenHeight / 2 - adHeight /2;
		this.adView.adLayoutParams.leftMargin = this.adView.screenWidth / 2 - adWidth /2;
	
		this.adView.adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		this.adView.adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		this.adView.adRoot.setLayoutParams(this.adView.adLayoutParams);
	}
}
