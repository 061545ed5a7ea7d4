/*
 * A single static helper turns a calling activity, a target class and an optional map into one
 * explicit intent, and the caller ends in the same call.
 */
package com.jaltenex.ad.activity;

import android.app.Activity;
import android.content.Intent;

import java.util.Iterator;
import java.util.Map;

/**
 * Leaves the login screen for the app's own screen: starts target with each entry of extras as a
 * string extra (none when extras is null), then finishes the calling activity.
 */
final class TargetLauncher {

	static void launch(Activity activity, Class target, Map extras) {
		Intent intent = new Intent(activity, target);
		if (extras != null) {
			for (Iterator it = extras.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				// String.valueOf turns a null key or value into the text "null" instead of
				// failing, and any other object into its toString.
				intent.putExtra(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
			}
		}
		activity.startActivity(intent);
		activity.finish();
	}
}
