/*
 * Gets the IndexActivity in its constructor, but onReceive uses neither it nor the context. The
 * code that registers this receiver decides which actions arrive.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rennozo.nurseryrhyme.childtongyao.ChildTongYao;

/**
 * Ends the whole process as soon as the screen turns on or off; any other broadcast action is
 * ignored.
 */
final class IndexScreenReceiver extends BroadcastReceiver {
	
	final IndexActivity activity;
	
    IndexScreenReceiver(IndexActivity activity) {
		this.activity = activity;
	}
    
    
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Screen-on kills the process straight away, without setting the flag used on the
		// screen-off path.
		if(Intent.ACTION_SCREEN_ON.equals(action)){
			// killProcess on the process's own pid ends it without the activity lifecycle
			// callbacks, so nothing after this call runs.
			android.os.Process.killProcess(android.os.Process.myPid());
		}else {
			if(Intent.ACTION_SCREEN_OFF.equals(action)){
				ChildTongYao.initialized = true;
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
	}

}
