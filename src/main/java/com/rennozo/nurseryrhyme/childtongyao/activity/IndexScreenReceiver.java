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
	
    IndexScreenReceiver(IndexActivity paramIndexActivity) {
		this.activity = paramIndexActivity;
	}
    
    
	@Override
	public final void onReceive(Context paramContext, Intent paramIntent) {
		String str = paramIntent.getAction();
		// Screen-on kills the process straight away, without setting the flag used on the
		// screen-off path.
		if(Intent.ACTION_SCREEN_ON.equals(str)){
			android.os.Process.killProcess(android.os.Process.myPid());
		}else {
			if(Intent.ACTION_SCREEN_OFF.equals(str)){
				ChildTongYao.initialized = true;
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
	}

}
