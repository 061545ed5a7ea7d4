/*
 * Dialog button handler with an empty onClick, so its button runs no code of its own.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
	 final IndexActivity activity;
	 
	 EmptyDialogClickListener(IndexActivity activity){
		this.activity = activity;
	}

	 @Override
     public final void onClick(DialogInterface dialog, int whichButton) {
         
     }
	
}
