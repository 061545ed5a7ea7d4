/*
 * Dismisses the dialog before finishing IndexActivity, so the dialog's window is closed before the
 * activity that owns it goes away.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.content.DialogInterface;

final class FinishDialogClickListener implements DialogInterface.OnClickListener {
	 
	final IndexActivity activity;
	
	FinishDialogClickListener(IndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			final int whichButton) {
		dialog.dismiss();
		activity.finish();
	}
}
