/*
 * Keeps a ReadActivity it never uses; the click acts only on the dialog it is given.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.content.DialogInterface;

/**
 * Cancels the dialog on click. The which argument is ignored.
 */
final class CollectSuccessCancelListener implements DialogInterface.OnClickListener {
	final ReadActivity activity;

	CollectSuccessCancelListener(final ReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// cancel also runs any cancel listener on the dialog before closing it.
		dialog.cancel();
	}
}
