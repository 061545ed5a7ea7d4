/*
 * Reacts to screen broadcasts. Screen-on is only logged, while screen-off sets
 * ChildTongYao.initialized and then kills the app's own process.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rennozo.nurseryrhyme.childtongyao.ChildTongYao;

final class ScreenStateReceiver extends BroadcastReceiver {
	final ReadActivity activity;

	ScreenStateReceiver(final ReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		// Other actions fall through and do nothing.
		if (Intent.ACTION_SCREEN_ON.equals(action)) {
			Log.e("ReadActivity", "screen is on...");
		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			Log.e("ReadActivity", "screen is off...");
			ChildTongYao.initialized = true;
			final int pid = android.os.Process.myPid();
			android.os.Process.killProcess(pid);
		}
	}
}
