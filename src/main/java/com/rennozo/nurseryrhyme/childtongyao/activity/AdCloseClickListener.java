/*
 * Reports a statistic through AdClient when the ad view is tapped, opens the link of the ad
 * AdClient holds, then hides the activity's ad view so it stops taking layout space.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.view.View;

import com.jaltenex.ad.util.AdClient;

final class AdCloseClickListener implements View.OnClickListener {
	final IndexActivity activity;
	
	AdCloseClickListener(IndexActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
	    //隐藏广告页的过程中加入统计上报
	    AdClient.reportStat();
	    AdClient.openAdLink(activity, AdClient.ad.getAdLink());
		activity.adView.setVisibility(View.GONE);
	}
}
