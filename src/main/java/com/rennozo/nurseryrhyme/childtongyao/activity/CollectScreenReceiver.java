/*
 * Ends the whole process when the screen turns off while this receiver is registered, first
 * setting the application-wide initialized flag; a screen-on broadcast is only logged.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import com.rennozo.nurseryrhyme.childtongyao.ChildTongYao;

final class CollectScreenReceiver extends BroadcastReceiver {

	final CollectActivity collectActivity;
	
	CollectScreenReceiver(CollectActivity ca){collectActivity = ca;}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_ON.equals(action)) {
				Log.d("CollectActivity", "screen is on...");
		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				Log.d("CollectActivity", "screen is off...");
				ChildTongYao.initialized = true;
				// Killing our own pid ends every component of this process at once, so no later
				// lifecycle callbacks run.
				Process.killProcess(Process.myPid());
		}
	
	}

}
