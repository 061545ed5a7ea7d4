/*
 * Cancels the dialog for any button it is attached to, whichever button was pressed; cancel also
 * triggers the dialog's cancel listener, if one is set.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.content.DialogInterface;

final class ReadDialogCancelListener implements DialogInterface.OnClickListener {
	final ReadActivity activity;

	ReadDialogCancelListener(final ReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
	}
}
