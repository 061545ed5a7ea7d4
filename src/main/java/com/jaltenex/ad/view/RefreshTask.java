/*
 * Repeats the InitAdTask load sequence on a Timer thread after the ad is closed, taking the
 * Context saved in the view's initParams. It differs in posting AdShowRunnable, which skips the
 * panel when it is already visible.
 */
package com.jaltenex.ad.view;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.TimerTask;

import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;

import com.jaltenex.ad.error.AdException;
import com.jaltenex.ad.util.AdClient;

final class RefreshTask extends TimerTask{

	 final AdViwe adView ;

	RefreshTask(AdViwe view){
		this.adView = view;
	}

	@Override
	public final void run() {
		// Runs once per scheduled timer; each scheduleRefresh call creates a new one.
		try {
			AdClient.fetchInit("http://ad2.adhost.example/ad_rest/rest/adinit/init.xml");
			if (AdClient.initEntity != null && "000000".equals(AdClient.initEntity.getResultCode())) {
				AdClient.fetchAd(AdClient.initEntity.getAdUrl());

				if (AdClient.ad != null && "000000".equals(AdClient.ad.getResultCode())) {
					final String bitmapurl = AdClient.ad.getImageUrl();

					if (bitmapurl != null) {
						AdClient.loadBitmap(bitmapurl);
		
					}
				} else {
					Log.i("------------------->AdViwe",
							"----++++++dose not get a ad for android++++++-----");
				}

				AdClient.statUrl = AdClient.initEntity.getStatUrl();
				
				
				 final String noticeUrl = AdClient.initEntity.getNoticeUrl();
				 final String deviceInfoUrl = AdClient.initEntity.getDeviceInfoUrl();

				AdClient.reportAd(AdClient.initEntity.getReportUrl());
				if(noticeUrl != null){
					AdClient.fetchNotice(noticeUrl);
				}
				// initParams stays null unless InitAdTask has run, so this line depends on loadAd
				// having been called first.
				AdClient.postDeviceInfo(deviceInfoUrl, (Context) this.adView.initParams[0]);

				if (AdClient.bitmap != null && AdClient.statUrl != null) {
					// This runs on the timer thread, so the view change is handed to the handler
					// created in loadAd.
					this.adView.handler.post(new AdShowRunnable(this.adView));
				}
			} else {
				Log.i("------------------->AdViwe", "----init false------");
			}
		} catch (ClientProtocolException e) {
			Log.e("------------------->AdViwe", String.valueOf(e.getMessage()));
		} catch (ParseException e) {
			Log.e("------------------->AdViwe", String.valueOf(e.getMessage()));
		} catch (IOException e) {
			Log.e("------------------->AdViwe", String.valueOf(e.getMessage()));
		} catch (AdException e) {
			// Failures are only logged; no retry is scheduled from here.
			Log.e("------------------->AdViwe", String.valueOf(e.getMessage()));
		}
	}

}
