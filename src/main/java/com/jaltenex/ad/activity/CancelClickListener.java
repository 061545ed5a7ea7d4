/*
 * Dialog button handler that cancels the dialog; it keeps its activity but onClick uses only the
 * dialog.
 */
package com.jaltenex.ad.activity;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final AdActivity activity;

	CancelClickListener(final AdActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
