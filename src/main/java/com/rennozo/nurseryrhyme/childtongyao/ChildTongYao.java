/*
 * Sets up the app process: it copies configuration values from Android resources into the static
 * ApiConfig fields, and it creates the shared ChildsongApiService when the app starts. The service
 * is built only if a network is available at that moment. It points at a local server in debug
 * mode and at the default endpoint otherwise. Activities get it through getApiService.
 */
package com.rennozo.nurseryrhyme.childtongyao;

import android.content.res.Resources;

import com.rennozo.android.api.ApiConfig;
import com.rennozo.android.api.ChildsongApiService;
import com.rennozo.apputils.appapi.AppConfig;
import com.rennozo.apputils.appapi.AppUtils;
import com.rennozo.apputils.util.NetworkUtil;
import com.rennozo.nurseryrhyme.baishoutongyao.R;

/**
 * 儿歌童谣模块程序入口，负责初始化应用的基本数据
 */
public class ChildTongYao  extends AppUtils {

	public static boolean initialized = false;
	
	/**
	 * Stays null when onCreate finds no network, so every caller of getApiService has to handle
	 * null.
	 */
	private ChildsongApiService api;
	
	/**
	 * @param 	res	资源
	 */
	@Override
	protected final void loadConfig(Resources res) {
		super.loadConfig(res);
		
		// Both offsets are parsed with Double.valueOf, so a string resource that is not a
		// number throws NumberFormatException here, during startup.
		ApiConfig.latOffset = Double.valueOf(res.getString(R.string.LAT_OFFSET));
		ApiConfig.lngOffset = Double.valueOf(res.getString(R.string.LNG_OFFSET));
		// These are static fields shared by the whole process; CollectActivity, for one, opens its
		// ChildSongDao with databaseVersion.
		ApiConfig.maleCode = res.getInteger(R.integer.MALE);
		ApiConfig.femaleCode = res.getInteger(R.integer.FEMALE);
		ApiConfig.defaultPageSize = res.getInteger(R.integer.DEFAULT_PAGESIZE);
		ApiConfig.useOAuth = res.getBoolean(R.bool.USE_OAUTH);
		ApiConfig.databaseVersion = res.getInteger(R.integer.DATABASE_VERSION);
		ApiConfig.apiBaseHost = res.getString(R.string.HTTP_APP_API_DOMAIN);
		ApiConfig.appId = res.getString(R.string.AB);
	}

	@Override
	protected final void initDeviceInfo() {
		super.initDeviceInfo();
	}
	
	public final ChildsongApiService getApiService() {
		return this.api;
	}
	
	/**
	 * 网络可用时创建童谣服务调用接口，调试模式下调用本地服务，否则调用远程服务
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		
		// With no network the method returns before the service is built and before initDeviceInfo
		// runs, which leaves api null.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			return;
		}

		
		// The debug branch passes a local host string plus the app's versionName, while the other
		// branch lets the service pick its default host.
		if (AppConfig.useDebugServer) {
			api = new ChildsongApiService(//
					ChildsongApiService.create(//
							"localhost:8080/", versionName, this));
		} else {
			api = new ChildsongApiService(//
					ChildsongApiService
							.createDefault(versionName, this));
		}

		// Calls the superclass version directly, skipping the override above, which only delegates
		// anyway.
		super.initDeviceInfo();
	}
}
