/*
 * Takes the ReadActivity in its constructor but uses only the dialog that is passed to onClick.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.content.DialogInterface;

/**
 * Cancels the dialog on click, whichever button was pressed.
 */
final class CollectFailingCancelListener implements DialogInterface.OnClickListener {
	final ReadActivity activity;

	CollectFailingCancelListener(final ReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Unlike dismiss, cancel also runs any cancel listener set on the dialog.
		dialog.cancel();
	}
}
