/*
 * Handles the logged-out broadcast for a BaseMenuActivityGroup by clearing the group's extra menu
 * items, ids 10 to 14, through its MenuHelper.
 */
package com.rennozo.android.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Local group logout receiver
 */
final class GroupLogoutReceiver extends BroadcastReceiver {

	// local activity group
	final BaseMenuActivityGroup group;
	
	// constructor
	GroupLogoutReceiver(BaseMenuActivityGroup group) {
		super();
		this.group = group;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
  	// menu is null until onCreateOptionsMenu has run, so an earlier broadcast is ignored.
  	if (group.menu != null) {
  		group.helper.clearExtraItems(group.menu);
  		group.helper.shouldShowMenu();
  	}
	}
		
}
