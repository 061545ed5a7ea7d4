/*
 * Finishes the photo search activity on any broadcast it receives and logs the intent when DEBUG
 * is set. The action is not checked, so the registered filter decides which broadcasts close the
 * screen.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class SearchPhotosFinishReceiver extends BroadcastReceiver {
	final SearchPhotosActivity activity;

	SearchPhotosFinishReceiver(final SearchPhotosActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		if (SearchPhotosActivity.DEBUG) {
			Log.d("SearchPhotosActivity", "onReceive: " + intent);
		}
		activity.finish();
	}
}
