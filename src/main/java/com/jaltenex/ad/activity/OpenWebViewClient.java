package com.jaltenex.ad.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltenex.ad.util.DeviceUtil;

final class OpenWebViewClient extends WebViewClient {
	final OpenWebViewUrlActivity activity;

	OpenWebViewClient(final OpenWebViewUrlActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
		// Follows links on the opened URL's host by posting the activity's intent bytes again.
		// Returning true stops the default GET load. A link to any other host loads as a plain
		// GET, without the bytes.
		String host = Uri.parse(url).getHost();
		if (host == null || !host.equalsIgnoreCase(Uri.parse(this.activity.url).getHost())) {
			return false;
		}
		webView.postUrl(url, this.activity.postData);
		return true;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		DeviceUtil.dismissProgress(this.activity.progressDialog);
		super.onPageFinished(view, url);
	}

	/**
	 * Left empty, so the base class is not called when a page starts.
	 */
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Log.i("------------>OpenWebViewUrlActivity","-----errorcode---"+errorCode+"----desc----"+description);
		// Closes the progress dialog on failure too, so it does not outlive a failed load.
		DeviceUtil.dismissProgress(this.activity.progressDialog);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
}
