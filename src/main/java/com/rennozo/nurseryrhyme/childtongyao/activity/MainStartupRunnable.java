/*
 * Startup step run against MainActivity's handler. With a network it clears pending handler work
 * and sends REGISTER_DEVICEID_STAGE_ONE at once. Without one it clears it too, calls delayShowLoad
 * and sends START_ONLINE after 2000 ms.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import com.rennozo.apputils.util.NetworkUtil;

final class MainStartupRunnable implements Runnable {

	final MainActivity activity;
	
	MainStartupRunnable(MainActivity ma){activity = ma;}

	@Override
	public final void run() {
		if(NetworkUtil.isNetworkAvailable(activity)) {
			activity.handler.removeCallbacksAndMessages(null);
			activity.handler.sendEmptyMessage(MainHandler.REGISTER_DEVICEID_STAGE_ONE);
		} else {
			activity.handler.removeCallbacksAndMessages(null);
			activity.delayShowLoad();
			activity.handler.sendEmptyMessageDelayed(MainHandler.START_ONLINE, 2000);
		}
	}

}
