/*
 * Dialog button handler that ends the app by killing its own process at once, whichever button was
 * pressed.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.content.DialogInterface;
import android.os.Process;

final class ExitProcessConfirmListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	
	ExitProcessConfirmListener(MainActivity ma){activity = ma;}

	@Override
	public final void onClick(DialogInterface dialog , int which) {
		Process.killProcess(Process.myPid());
	}

}
