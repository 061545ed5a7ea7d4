// Stand-in for the ad SDK's client of the ad service (init, ad, image and notice fetches, reports
// and stats over HTTP). It contacts nothing: the fetches serve what is in its static state, which
// starts empty, so no ad is shown unless a test sets initEntity, ad, bitmap (and notice,
// noticeBitmap) itself.
package com.jaltenex.ad.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.jaltenex.ad.AdConfig;
import com.jaltenex.ad.AdInfo;
import com.jaltenex.ad.activity.OpenWebViewUrlActivity;
import com.jaltenex.ad.error.AdException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public final class AdClient {
	public static InitEntity initEntity;
	public static AdInfo ad;
	public static Bitmap bitmap;
	public static String statUrl;
	public static Notice notice;
	public static Bitmap noticeBitmap;

	public static InitEntity fetchInit(String url) throws IOException, AdException {
		return initEntity;
	}

	public static AdInfo fetchAd(String url) throws IOException, AdException {
		return ad;
	}

	public static Bitmap loadBitmap(String url) throws IOException, AdException {
		return bitmap;
	}

	public static Notice fetchNotice(String url) throws IOException, AdException {
		return notice;
	}

	/** Sends nothing. */
	public static void reportAd(String url) throws IOException, AdException {
	}

	/** Sends nothing. */
	public static void postDeviceInfo(String url, Context context) throws IOException, AdException {
	}

	/** Sends nothing. */
	public static void reportStat() {
	}

	/** AdConfig's client values as an URL-encoded form, e.g. appId=..&userId=..&timestamp=.. */
	public static byte[] buildParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("appId", AdConfig.appId));
		params.add(new BasicNameValuePair("userId", AdConfig.userId));
		params.add(new BasicNameValuePair("timestamp", AdConfig.timestamp));
		params.add(new BasicNameValuePair("sign", AdConfig.sign));
		params.add(new BasicNameValuePair("deviceId", AdConfig.deviceId));
		params.add(new BasicNameValuePair("platform", AdConfig.platform));
		params.add(new BasicNameValuePair("clientName", AdConfig.clientName));
		params.add(new BasicNameValuePair("clientVersion", AdConfig.clientVersion));
		params.add(new BasicNameValuePair("clientChannel", AdConfig.clientChannel));
		params.add(new BasicNameValuePair("screenWidth", String.valueOf(AdConfig.screenWidth)));
		params.add(new BasicNameValuePair("screenHeight", String.valueOf(AdConfig.screenHeight)));
		return URLEncodedUtils.format(params, "UTF-8").getBytes();
	}

	/** Opens url in OpenWebViewUrlActivity, which posts the client values to it. */
	public static void openAdLink(Context context, String url) {
		Intent intent = new Intent(context, OpenWebViewUrlActivity.class);
		intent.putExtra(AdConfig.intentUrlKey, url);
		intent.putExtra(AdConfig.intentPostDataKey, buildParams());
		context.startActivity(intent);
	}
}
