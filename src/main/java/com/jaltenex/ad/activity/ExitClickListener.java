/*
 * Dialog button handler that dismisses the dialog and then finishes the AdActivity, closing the
 * dialog window first.
 */
package com.jaltenex.ad.activity;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
	final AdActivity activity;

	ExitClickListener(final AdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.activity.finish();
	}
}
