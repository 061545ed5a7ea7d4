/*
 * A VolumeSettingDialog for the collection screen whose only change is the window background
 * drawable. The background is set after super.onCreate, so it replaces any background the base
 * dialog set there.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.content.Context;
import android.os.Bundle;

import com.rennozo.apputils.widget.VolumeSettingDialog;
import com.rennozo.nurseryrhyme.baishoutongyao.R;

final class CollectDialog extends VolumeSettingDialog {
	final CollectActivity activity;

	public CollectDialog(final CollectActivity activity, final Context context) {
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
