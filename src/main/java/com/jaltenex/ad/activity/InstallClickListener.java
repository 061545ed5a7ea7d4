/*
 * Dialog button handler that opens the current ad's link through AdClient, then dismisses the
 * dialog; AdClient.ad is read at click time, so it must be non-null then.
 */
package com.jaltenex.ad.activity;

import android.content.DialogInterface;

import com.jaltenex.ad.util.AdClient;

final class InstallClickListener implements DialogInterface.OnClickListener {
	final AdActivity activity;

	InstallClickListener(final AdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AdClient.openAdLink(activity, AdClient.ad.getAdLink());
		dialog.dismiss();
	}
}
