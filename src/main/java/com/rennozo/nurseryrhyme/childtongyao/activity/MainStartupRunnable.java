package com.rennozo.nurseryrhyme.childtongyao.activity;

import com.rennozo.apputils.util.NetworkUtil;

final class MainStartupRunnable implements Runnable {

	final MainActivity activity;
	
	MainStartupRunnable(MainActivity ma){activity = ma;}

	@Override
	public final void run() {
		if(NetworkUtil.isNetworkAvailable(activity)) {
			activity.handler.removeCallbacksAndMessages(null);
			activity.handler.sendEmptyMessage(1);
		} else {
			activity.handler.removeCallbacksAndMessages(null);
			activity.delayShowLoad();
			activity.handler.sendEmptyMessageDelayed(5, 2000);
		}
	}

}
