/*
 * Click handler for the web page's back image: a tap finishes that OpenWebViewUrlActivity.
 */
package com.jaltenex.ad.activity;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final OpenWebViewUrlActivity activity;

	CloseClickListener(final OpenWebViewUrlActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
