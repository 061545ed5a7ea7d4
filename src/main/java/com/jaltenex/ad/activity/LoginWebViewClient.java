package com.jaltenex.ad.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltenex.ad.util.AdClient;
import com.jaltenex.ad.util.DeviceUtil;

/**
 * Keeps all navigation inside the login web view and closes the progress dialog once loading ends.
 */
final class LoginWebViewClient extends WebViewClient {
	final LoginWebViewUrlActivity activity;

	LoginWebViewClient(final LoginWebViewUrlActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
		// A link on the login page's own host is reloaded as a POST carrying the client
		// parameters; returning true stops the WebView loading it as a plain GET. A link to any
		// other host loads as a plain GET, without them.
		String host = Uri.parse(url).getHost();
		if (host == null || !host.equalsIgnoreCase(Uri.parse(this.activity.url).getHost())) {
			return false;
		}
		webView.postUrl(url, AdClient.buildParams());
		return true;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		DeviceUtil.dismissProgress(this.activity.progressDialog);
		super.onPageFinished(view, url);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Log.i("------------>OpenWebViewUrlActivity","-----errorcode---"+errorCode+"----desc----"+description);
		// Also closes the progress dialog on error, so it does not stay up when the page never
		// finishes.
		DeviceUtil.dismissProgress(this.activity.progressDialog);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
}
