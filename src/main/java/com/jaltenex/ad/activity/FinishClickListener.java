/*
 * Dialog button handler that finishes the LoginWebViewUrlActivity; unlike the exit handler it does
 * not dismiss the dialog itself.
 */
package com.jaltenex.ad.activity;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {
	final LoginWebViewUrlActivity activity;

	FinishClickListener(final LoginWebViewUrlActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.finish();
	}
}
