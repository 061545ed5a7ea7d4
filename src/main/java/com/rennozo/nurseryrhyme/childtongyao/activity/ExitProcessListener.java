/*
 * Dialog button handler that kills the app's own process immediately; the button index and the
 * stored activity play no part.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.content.DialogInterface;
import android.os.Process;

final class ExitProcessListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	
	ExitProcessListener(MainActivity ma){activity = ma;}

	@Override
	public final void onClick(DialogInterface dialog , int which) {
		Process.killProcess(Process.myPid());		
	}

}
