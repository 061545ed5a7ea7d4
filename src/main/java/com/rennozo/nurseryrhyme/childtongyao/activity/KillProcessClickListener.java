/*
 * Kills the app's own process as soon as the button is pressed, without finishing activities or
 * dismissing the dialog first.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.content.DialogInterface;

final class KillProcessClickListener implements DialogInterface.OnClickListener {
	final IndexActivity activity;
	
	KillProcessClickListener(IndexActivity activity) {
		this.activity = activity;
	}
	
	 @Override
     public final void onClick(DialogInterface dialog, int whichButton) {
		 android.os.Process.killProcess(android.os.Process.myPid());
	 }
		
}
