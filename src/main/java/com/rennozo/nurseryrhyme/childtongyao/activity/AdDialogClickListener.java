/*
 * Opens the link of the ad AdClient currently holds and then dismisses the dialog, whichever
 * button was pressed, since which is never checked.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.content.DialogInterface;

import com.jaltenex.ad.util.AdClient;

final class AdDialogClickListener implements DialogInterface.OnClickListener {
	final IndexActivity activity;
	
	AdDialogClickListener(IndexActivity activity) {
		this.activity = activity;
	}
	
   
    @Override
   public final void onClick(DialogInterface dialog, int which) {
    	AdClient.openAdLink(activity, AdClient.ad.getAdLink());
		dialog.dismiss();
   }
}
