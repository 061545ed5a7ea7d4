/*
 * A volume-setting dialog that swaps its window background for the read-poetry drawable once the
 * base class has built it.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.content.Context;
import android.os.Bundle;

import com.rennozo.apputils.widget.VolumeSettingDialog;
import com.rennozo.nurseryrhyme.baishoutongyao.R;

final class ReadPoetryDialog extends VolumeSettingDialog{
	 final IndexActivity activity;
	 
	 public ReadPoetryDialog(IndexActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		 // Setting the background after super.onCreate lets it override whatever background the
		 // base setup leaves.
		 super.onCreate(savedInstanceState);
		 getWindow().getDecorView().setBackgroundResource(R.drawable.dialog_readpoetry_background);
	  }
}
