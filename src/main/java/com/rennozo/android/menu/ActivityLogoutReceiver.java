/*
 * Handles the logged-out broadcast for a BaseMenuActivity by removing that activity's extra menu
 * items, ids 10 to 14, through its MenuHelper.
 */
package com.rennozo.android.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Local activity logout receiver
 */
final class ActivityLogoutReceiver extends BroadcastReceiver {

	// local activity
	final BaseMenuActivity activity;
	
	// constructor
	ActivityLogoutReceiver(BaseMenuActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
  	// menu stays null until onCreateOptionsMenu runs, so a broadcast that arrives earlier does
  	// nothing.
  	if (activity.menu != null) {
  		activity.helper.clearExtraItems(activity.menu);
  		activity.helper.shouldShowMenu();
  	}
	}
		
}
