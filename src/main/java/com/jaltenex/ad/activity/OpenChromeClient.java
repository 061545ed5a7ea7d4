/*
 * Chrome client for the opened page that scales load progress into the window progress feature
 * before passing the event on.
 */
package com.jaltenex.ad.activity;

import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class OpenChromeClient extends WebChromeClient {
	final OpenWebViewUrlActivity activity;

	OpenChromeClient(final OpenWebViewUrlActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int progress) {
		// 0 to 100 maps onto the window's 0 to 10000 range: 45 becomes 4500, 100 reaches the end.
		this.activity.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, progress*100);
		super.onProgressChanged(view, progress);
	}
}
