/*
 * Base activity that ties its options menu to the logged-out broadcast. onCreate registers an
 * ActivityLogoutReceiver and builds the MenuHelper, onCreateOptionsMenu keeps the Menu so that
 * receiver can strip the extra items later, and onDestroy unregisters the receiver. Each lifecycle
 * callback records its step in a private field before calling super.
 */
package com.rennozo.android.menu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/* Application menu enabled activity */

public class BaseMenuActivity extends Activity {

  /**
   * -1 until onCreate; then 1 create, 2 restart, 3 start, 4 resume, 5 pause, 6 stop.
   */
  private int lifecycleState = -1;
  
  public BaseMenuActivity() {    
    super();
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    lifecycleState = 1;
    super.onCreate(savedInstanceState);
    registerReceiver(logoutReceiver, new IntentFilter("com.rennozo.nurseryrhyme.childtongyao.intent.action.LOGGED_OUT"));
    helper = new MenuHelper(this);
  }
  
  MenuHelper helper;
  protected Menu menu;
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    // Stored for ActivityLogoutReceiver, which skips its work while this is still null.
    this.menu = menu;
    helper.shouldShowMenu();
    return true;
  }
  
  /**
   * Field initializers run before onCreate, so this receiver exists when it is registered;
   * onDestroy must unregister this same instance.
   */
  private BroadcastReceiver logoutReceiver = new ActivityLogoutReceiver(this);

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
    lifecycleState = 5;
    super.onPause();
  }

  @Override
  protected void onRestart() {
    lifecycleState = 2;
    super.onRestart();
  }

  @Override
  protected void onResume() {
    lifecycleState = 4;
    super.onResume();
  }

  @Override
  protected void onStart() {
    lifecycleState = 3;
    super.onStart();
  }

  @Override
  protected void onStop() {
    lifecycleState = 6;
    super.onStop();
  }

}
