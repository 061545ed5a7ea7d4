/*
 * Dialog button handler that reruns MainActivity's delayedStart through its handler; a zero delay
 * queues it rather than running it inside the click.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.content.DialogInterface;

final class RetryDialogListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	
	RetryDialogListener(MainActivity ma){activity = ma;}

	@Override
	public final void onClick(DialogInterface dialog , int which) {
		activity.handler.postDelayed(activity.delayedStart , 0);
	}

}
