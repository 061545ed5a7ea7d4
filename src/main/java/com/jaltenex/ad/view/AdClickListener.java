/*
 * Handles a tap on the ad: it reports a stat, opens the ad's link from the shared AdClient state,
 * then hides the whole ad view.
 */
package com.jaltenex.ad.view;

import android.view.View;

import com.jaltenex.ad.util.AdClient;

final class AdClickListener implements
		android.view.View.OnClickListener {
	final AdViwe adView;

	AdClickListener(AdViwe adView) {
		this.adView = adView;
	}

	@Override
	public final void onClick(View v) {
		AdClient.reportStat();
		AdClient.openAdLink(this.adView.getContext(),AdClient.ad.getAdLink());
		this.adView.adRoot.setVisibility(View.GONE);
	}
}
