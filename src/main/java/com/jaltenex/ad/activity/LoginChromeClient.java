/*
 * Chrome client for the login page that feeds load progress into the window progress feature and
 * copies each page title to the activity title, then passes both events on.
 */
package com.jaltenex.ad.activity;

import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class LoginChromeClient extends WebChromeClient {
	final LoginWebViewUrlActivity activity;

	LoginChromeClient(final LoginWebViewUrlActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int progress) {
		// WebView reports 0 to 100 and the window feature takes 0 to 10000, so 45 becomes 4500.
		this.activity.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, progress*100);
		super.onProgressChanged(view, progress);
	}

	@Override
	public final void onReceivedTitle(WebView view, String title) {
		this.activity.setTitle(title);
		super.onReceivedTitle(view, title);
	}
}
