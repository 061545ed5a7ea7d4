/*
 * A VolumeSettingDialog for the reader screen whose only change is the window background drawable.
 * The background is applied after super.onCreate, so it overrides any background the base dialog
 * set there.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.content.Context;
import android.os.Bundle;

import com.rennozo.apputils.widget.VolumeSettingDialog;
import com.rennozo.nurseryrhyme.baishoutongyao.R;

final class ReadDialog extends VolumeSettingDialog {
	final ReadActivity activity;

	public ReadDialog(final ReadActivity activity, final Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().getDecorView().setBackgroundResource(
				R.drawable.dialog_readpoetry_background);
	}
}
