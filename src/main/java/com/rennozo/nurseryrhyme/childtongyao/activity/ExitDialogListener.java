/*
 * Dialog button handler that drops every pending message and callback on MainActivity's handler,
 * starts the offline path through launchOffline, then closes MainActivity.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	
	ExitDialogListener(MainActivity ma){activity = ma;}

	@Override
	public final void onClick(DialogInterface dialog , int which) {
		activity.handler.removeCallbacksAndMessages(null);
		activity.launchOffline();
		activity.finish();
	}

}
