package com.jaltenex.ad.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.jaltenex.ad.util.AdClient;
import com.jaltenex.ad.view.BackAdView;

/**
 * Screen that asks before leaving. The back key shows the ad dialog only when both an ad image and
 * a stat URL are loaded, and a plain exit dialog otherwise.
 */
public class AdActivity extends Activity implements View.OnClickListener {
	
	private BackAdView backView;

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			if (AdClient.bitmap != null && AdClient.statUrl != null) {
				// Built before showDialog because the dialog builder reads backView. The dialog is
				// rebuilt each time, so it shows the current ad.
				backView = new BackAdView(this);
				removeDialog(5);
				showDialog(5);
			} else {
				showDialog(6);
			}
		}
		
		// Returning true consumes every key, not only back, so default back handling never
		// finishes this activity.
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id)  {
			case 5: //back
				dialog = new AlertDialog.Builder(this)
						.setView(backView)
						.setPositiveButton("退出", new ExitClickListener(this))
						.setNegativeButton("取消", new CancelClickListener(this))
						.setNeutralButton("安装", new InstallClickListener(this))
						.show();
				break;
			case 6: //back without an ad
				dialog = new AlertDialog.Builder(this)
						.setMessage("确定要退出吗？")
						.setPositiveButton("退出", new ExitClickListener(this))
						.setNegativeButton("取消", new CancelClickListener(this))
						.show();
				break;
		}

		return dialog;
	}

}
