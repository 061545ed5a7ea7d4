/*
 * Activity with no layout and no click actions that listens for the LOGGED_OUT broadcast through
 * SearchPhotosFinishReceiver; the other lifecycle methods only log in debug builds.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.rennozo.apputils.appapi.AppConfig;

public class SearchPhotosActivity extends Activity implements OnClickListener{
	static final boolean DEBUG = AppConfig.DEBUG;
	private BroadcastReceiver searchReceiver = new SearchPhotosFinishReceiver(this);
	

	protected void onCreate(Bundle savedInstanceState) {
		
		if(DEBUG) Log.d("SearchPhotosActivity", "onCreate()");
		super.onCreate(savedInstanceState);
		// Registered in onCreate and unregistered in onDestroy, so the receiver stays active while
		// the activity is stopped in the background.
		registerReceiver(searchReceiver, new IntentFilter(
				"com.rennozo.nurseryrhyme.childtongyao.intent.action.LOGGED_OUT"));
	}

	@Override
	protected void onStart() {
		if(DEBUG) Log.d("SearchPhotosActivity", "onStart()");		
		super.onStart();
		
	}


	@Override
	protected void onNewIntent(Intent intent) {
		if(DEBUG) Log.d("SearchPhotosActivity", "onNewIntent()");
		
		// From here on getIntent returns this new intent instead of the one that first started the
		// activity.
		setIntent(intent);
		if(DEBUG) Log.d("SearchPhotosActivity", "handleIntent()");
	}
	

	@Override
	protected void onStop() {
		if(DEBUG) Log.d("SearchPhotosActivity", "onStop()");
		
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(searchReceiver);
	}
}
