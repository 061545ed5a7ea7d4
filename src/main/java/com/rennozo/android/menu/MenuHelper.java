/*
 * Static menu helpers used by the base activities and logout receivers: one removes the items with
 * ids 10 to 14, one tests an item for those ids, and one always returns true.
 */
package com.rennozo.android.menu;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import com.rennozo.apputils.appapi.AppConfig;

public final class MenuHelper {
	public static final boolean debug = AppConfig.DEBUG;
  
  // local activity
  private Activity activity;
  
  // constructor
  public MenuHelper(Activity activity) {
    this.activity = activity;
  }
  
  public static boolean shouldShowMenu() {
    return true;
  }
  
  // removes the extra items with ids 10 to 14
  public static boolean clearExtraItems(Menu menu) {
    // Menu.removeItem does nothing for an id that is absent, so a menu lacking some of these items
    // is fine.
    menu.removeItem(10);
    menu.removeItem(11);
    menu.removeItem(12);
    menu.removeItem(13);
    menu.removeItem(14);
    return true;
  }
  
  // true for the extra items with ids 10 to 14
  public static boolean isExtraMenuItem(MenuItem item) {
  	// Ids 10 to 14 break out to return true; for example 12 gives true, while 15 reaches default
  	// and gives false.
  	switch (item.getItemId()) {
		case 10:
			break;
		case 11:
			break;
		case 12:
			break;
		case 13:
			break;
		case 14:
			break;
		default:
			return false;
  	}
  	return true;
  }
  
}
