/*
 * Hides the ad view when its close button is tapped and schedules a later reload through a fresh
 * timer.
 */
package com.jaltenex.ad.view;

import android.view.View;

final class CloseAdClickListener implements
		android.view.View.OnClickListener {
	final AdViwe adView;

	CloseAdClickListener(AdViwe adView) {
		this.adView = adView;
	}

	@Override
	public final void onClick(View v) {
		this.adView.adRoot.setVisibility(View.GONE);
			
		this.adView.scheduleRefresh();
	
	}
}
