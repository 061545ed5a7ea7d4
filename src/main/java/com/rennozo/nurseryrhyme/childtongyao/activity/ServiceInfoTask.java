/*
 * Fetches service info in the background through the application's API service and reports the
 * outcome by whether the result is null. On info code 000000 the fields are copied into
 * activity.appInfo on the worker thread, and onPostExecute then checks image resources and
 * launches offline mode. Any other code, or a failed call, ends with a toast of the info code and
 * initLoadImage.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.rennozo.android.api.ChildsongApiService;
import com.rennozo.android.types.ServiceInfoResp;
import com.rennozo.nurseryrhyme.childtongyao.ChildTongYao;

final class ServiceInfoTask extends AsyncTask {
	final MainActivity activity;

	ServiceInfoTask(final MainActivity activity) {
		this.activity = activity;
	}

	private ServiceInfoResp loadServiceInfo() {
		final ChildsongApiService api = ((ChildTongYao) activity
				.getApplication()).getApiService();
		ServiceInfoResp serviceInfoResp = null;
		try {
			// A null response throws on getInfoCode and lands in the catch.
			serviceInfoResp = api.getServiceInfo();
			// A "000000" info code copies the fields into activity.appInfo. The result is then nulled,
			// so onPostExecute takes its else branch.
			if ("000000".equals(serviceInfoResp.getInfoCode())) {
				activity.appInfo.setProduceVersion(serviceInfoResp.getProduceVersion());
				activity.appInfo.setGroupCode(serviceInfoResp.getGroupCode());
				activity.appInfo.setAuid(serviceInfoResp.getAuid());
				activity.appInfo.setAsid(serviceInfoResp.getAsid());
				activity.appInfo.setSkipReg(serviceInfoResp.getSkipReg());
				Log.e("--------------------->", activity.appInfo.getInfo());
				serviceInfoResp = null;
			}
		} catch (final Exception e) {
			if (MainActivity.debugLog) {
				Log.d("MainActivity", e.getMessage());
			}
			// 无法连接服务器
			serviceInfoResp = new ServiceInfoResp();
			serviceInfoResp.setInfoCode("网络连接不正常，自动进入离线模式");
			activity.handler.sendEmptyMessage(MainHandler.START_ONLINE);
		}

		return serviceInfoResp;
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		return loadServiceInfo();
	}

	@Override
	protected final void onPostExecute(final Object result) {
		final ServiceInfoResp serviceInfoResp = (ServiceInfoResp) result;
		// Non-null means either the fetch failed or the info code was not "000000". Either way
		// infoCode is shown.
		if (serviceInfoResp != null) {
			// 连接service不正常
			Toast.makeText(activity, serviceInfoResp.getInfoCode(),
					Toast.LENGTH_LONG).show();
			activity.initLoadImage();
		} else {
			activity.checkImageRes();
			activity.launchOffline();
		}
	}

}
