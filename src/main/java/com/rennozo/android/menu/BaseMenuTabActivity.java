/*
 * Tab activity base with the menu and logout wiring of BaseMenuActivity but no lifecycle tracking.
 * onCreate registers a TabLogoutReceiver for the logged-out action and creates the MenuHelper,
 * onCreateOptionsMenu stores the Menu the receiver later clears, and onDestroy unregisters the
 * receiver.
 */
package com.rennozo.android.menu;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Application menu enabled tab activity
 */

public class BaseMenuTabActivity extends TabActivity {

  public BaseMenuTabActivity() {    
    super();
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    registerReceiver(logoutReceiver, new IntentFilter("com.rennozo.nurseryrhyme.childtongyao.intent.action.LOGGED_OUT"));
    helper = new MenuHelper(this);
  }
  
  MenuHelper helper;
  protected Menu menu;
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    // Set here so TabLogoutReceiver can tell whether a menu exists yet; until then a logout
    // broadcast does nothing.
    this.menu = menu;
    helper.shouldShowMenu();
    return true;
  }
  
  /**
   * Built during construction, before onCreate registers it.
   */
  private BroadcastReceiver logoutReceiver = new TabLogoutReceiver(this);

  @Override
  protected void onDestroy() {
    super.onDestroy();
    unregisterReceiver(logoutReceiver);
  }
    
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
  	helper.isExtraMenuItem(item);
  	return super.onOptionsItemSelected(item);
  }
  
  @Override
  protected void onPause() {
    super.onPause();
  }

}
