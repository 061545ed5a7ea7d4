/*
 * Finishes the preference activity on any broadcast it receives. The intent's action is not
 * checked, so the filter it is registered with decides which broadcasts close the screen.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class PreferenceFinishReceiver extends BroadcastReceiver {
	final PreferenceActivity activity;

	PreferenceFinishReceiver(final PreferenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		if (PreferenceActivity.debugLog) {
			Log.d("PreferenceActivity", "prefer onReceive: " + intent);
		}
		activity.finish();
	}
}
