/*
 * Cancels the dialog, which also runs any cancel listener set on it, and ignores which button was
 * pressed.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {
	final IndexActivity activity;
	
	CancelDialogClickListener(IndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			final int whichButton) {
		dialog.cancel();
	}
}
