/*
 * Performs the first ad load off the UI thread: it fetches the init data, then the ad and its
 * image, records the stat URL, reports, fetches any notice and posts device info, all into
 * AdClient's shared static fields. When both the bitmap and the stat URL are present, it posts
 * ShowAdTaskRunnable to the view's handler so the views are changed on the handler's thread.
 */
package com.jaltenex.ad.view;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;

import com.jaltenex.ad.error.AdException;
import com.jaltenex.ad.util.AdClient;

final class InitAdTask extends AsyncTask {

	final AdViwe adView;

	public InitAdTask(AdViwe adView, AdViwe panel) {
		super();
		this.adView = adView;
		// Points adPanel at the given panel before the task runs, because the show runnable reads
		// it.
		adView.adPanel = panel;
	}

	

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		// Kept so that RefreshTask can reuse params[0] as the Context later.
		this.adView.initParams = params;
		try {
			AdClient.fetchInit("http://ad2.adhost.example/ad_rest/rest/adinit/init.xml");
			// Nothing below runs unless init data exists and its result code equals "000000".
			if (AdClient.initEntity != null && "000000".equals(AdClient.initEntity.getResultCode())) {
				AdClient.fetchAd(AdClient.initEntity.getAdUrl());

				if (AdClient.ad != null && "000000".equals(AdClient.ad.getResultCode())) {
					final String bitmapurl = AdClient.ad.getImageUrl();

					if (bitmapurl != null) {
						AdClient.loadBitmap(bitmapurl);
		
					}
				} else {
					Log.i("------------->AdAsyncTASK",
							"----dose not get a ad for android-----");
				}

				AdClient.statUrl = AdClient.initEntity.getStatUrl();
				final String noticeUrl = AdClient.initEntity.getNoticeUrl();
				final String deviceInfoUrl = AdClient.initEntity.getDeviceInfoUrl();

				AdClient.reportAd(AdClient.initEntity.getReportUrl());
				if (noticeUrl != null) {
					AdClient.fetchNotice(noticeUrl);
				}
			
				AdClient
						.postDeviceInfo(deviceInfoUrl, (Context) params[0]);

				if (AdClient.bitmap != null && AdClient.statUrl != null) {
					this.adView.handler.post(new ShowAdTaskRunnable(this));
				}
			} else {
				Log.i("------------->AdAsyncTASK",
						"---------init false---------aaaa");
			}
		} catch (ClientProtocolException e) {
			Log.e("------------->AdAsyncTASK", String.valueOf(e.getMessage()));
		} catch (ParseException e) {
			Log.e("------------->AdAsyncTASK", String.valueOf(e.getMessage()));
		} catch (IOException e) {
			Log.e("------------->AdAsyncTASK", String.valueOf(e.getMessage()));
		} catch (AdException e) {
			// Any of these failures is only logged; the task returns null and nothing is shown.
			Log.e("------------->AdAsyncTASK", String.valueOf(e.getMessage()));
		}

		return null;
	}


}
