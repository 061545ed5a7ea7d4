/*
 * Runs MainActivity's start-up steps from messages on the handler's looper. Stage one registers
 * the device id. Stages two and three both show dialog 2 and post START_ONLINE three seconds
 * later, which calls launchOffline. START_OFFLINE calls launchOffline and finishes the activity at
 * once.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.os.Handler;
import android.os.Message;

final class MainHandler extends Handler {

	final MainActivity activity;
	
    MainHandler(MainActivity activity) {
		this.activity = activity;
	}


	public static final int REGISTER_DEVICEID_STAGE_ONE = 1;
	public static final int REGISTER_DEVICEID_STAGE_TWO = 2;
    public static final int START_OFFLINE = 4;
    public static final int REGISTER_DEVICEID_STAGE_THR = 6;
    public static final int START_ONLINE = 5;
	        
    @Override
	public final void handleMessage(Message msg) {
	    switch (msg.what) {
	    	case REGISTER_DEVICEID_STAGE_ONE:{
	            activity.registerDeviceId();
	    		break;
	      }
	    	case REGISTER_DEVICEID_STAGE_TWO:{
			   	activity.showDialog(2);
			    // The 3000 ms delay keeps dialog 2 on screen for three seconds before
			    // launchOffline runs.
			    sendEmptyMessageDelayed(START_ONLINE, 3000);
	            break;
	      }
	      case START_OFFLINE:{
		        activity.launchOffline();
		        activity.finish();
	       	  	break;
	      }
	      // launchOffline itself finishes the activity once the home screen is opened.
	      case START_ONLINE:{
			    activity.launchOffline();
			    break;
	      }
	      case REGISTER_DEVICEID_STAGE_THR:{
		   	    activity.showDialog(2);
		   	    sendEmptyMessageDelayed(START_ONLINE, 3000);
	       	    break;
	      }
    } 
	   super.handleMessage(msg);
  }
}
