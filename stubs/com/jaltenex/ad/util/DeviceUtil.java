// Stand-in for the ad SDK's device helpers. Its sign-in part finds no signed-in user unless a
// test signs one in by setting user; the rest does its plain work.
package com.jaltenex.ad.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.jaltenex.ad.AdInfo;

public final class DeviceUtil {
	/** The signed-in user, null while nobody is signed in. */
	public static AdInfo user;

	public static AdInfo loadUser(Context context) {
		return user;
	}

	public static ProgressDialog showProgress(Activity activity) {
		return ProgressDialog.show(activity, null, "正在加载...", true);
	}

	public static void dismissProgress(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}
}
