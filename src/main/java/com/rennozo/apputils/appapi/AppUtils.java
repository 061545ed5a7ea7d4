/*
 * Application subclass whose onCreate loads error strings and settings from resources into static
 * fields. It then builds the download cache, registers for media mount changes, records whether
 * the app has run before, fills the shared device info, and, if enabled, starts dumpcatcher with a
 * stored client id. The order matters: loadConfig runs before initResourceCache and initDeviceInfo
 * because both read AppConfig values that it sets.
 */
package com.rennozo.apputils.appapi;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.rennozo.apputils.types.SongInfo;
import com.rennozo.apputils.util.BigFileDownloader;
import com.rennozo.apputils.util.DownloaderHolder;
import com.rennozo.apputils.util.DumpcatcherHelper;
import com.rennozo.nurseryrhyme.baishoutongyao.R;

import java.io.File;
import java.util.UUID;

/** 工具初始化类 ,调用接口的初始化 */
public class AppUtils extends Application {
	/**
	 * Copied from AppConfig.DEBUG once, when this class is initialized, so the value loadConfig
	 * later reads from resources does not change it.
	 */
	static final boolean DEBUG = AppConfig.DEBUG;
	
	public static String versionName = "";
	/**
	 * Shared static device record that initDeviceInfo fills from the version name, build values,
	 * platform and network type.
	 */
	public static SongInfo deviceInfo = new SongInfo();
	
	protected SharedPreferences preferences;
	public String packageName;
	
	private boolean firstRun; // 是否首次运行(prefs 文件不存在时为 true)
	
	// 默认错误信息
    public static String unableConnectMsg = null;
    /**
     * These messages stay null until onCreate loads them from string resources.
     */
    public static String unknownErrorMsg = null;
    public static String networkErrorMsg = null;
    public static String serverErrorMsg = null;
    public static String timeoutMsg = null;

    /* 显示度量标准 */
	private DisplayMetrics displayMetrics;
	
    /**
     * Rebuilt by initResourceCache at startup, and again whenever MediaStateReceiver reports
     * storage being mounted or unmounted.
     */
    private DownloaderHolder resourceCache;
    
    /** 获得 versionName*/
    private String getVersionName(Context context) {
		// Needs packageName to be set first. A missing package is rethrown as an unchecked
		// RuntimeException, and String.valueOf turns a null versionName into "null".
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(packageName, 0);
			return String.valueOf(info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			if(DEBUG) Log.d("AppUtils", "Could not retrieve package info", e);
			throw new RuntimeException(e);
		}
	}
    
	/** resource */
	void initResourceCache(){
		try {
            if (DEBUG) Log.d("AppUtils", "Attempting to load RemoteResourceManager(cache)");
            // If building the downloader for AppConfig.mp3FilePath throws IllegalStateException,
            // the holder is built with null instead, so the field still gets a holder.
            resourceCache = new DownloaderHolder(BigFileDownloader.getInstance(AppConfig.mp3FilePath));
        } catch (IllegalStateException e) {
            if (DEBUG) Log.d("AppUtils", "Falling back to NullDiskCache for RemoteResourceManager");
            resourceCache = new DownloaderHolder(null);
        }
	}
	
	/** 加载 application类库配置 */
	protected void loadConfig(Resources resources){
		 // open log config
        AppConfig.DEBUG = resources.getBoolean(R.bool.DEBUG);
        AppConfig.useDumpCatcher = resources.getBoolean(R.bool.USE_DUMPCATCHER);
        AppConfig.useDebugServer = resources.getBoolean(R.bool.USE_DEBUG_SERVER);
        
        AppConfig.platform = resources.getString(R.string.AF);
        AppConfig.appDirectory = resources.getString(R.string.MP3_DIRPATH);
        AppConfig.mp3DirName = resources.getString(R.string.MP3_NAME);
        // The path is rebuilt here because AppConfig derived it from its default names. For
        // example, MP3_DIRPATH "dir" and MP3_NAME "mp3" give "dir/mp3".
        AppConfig.mp3FilePath = AppConfig.appDirectory+"/"+AppConfig.mp3DirName;
	}
	
	/** 判断是否是第一次运行  */
	public final boolean isFirstRun() {
        return firstRun;
    }
	
	/** 获得下载类  */
	public final DownloaderHolder getResourceCache() {
        return resourceCache;
    }
	
	/** 获取显示度量值 */
	public final DisplayMetrics getDisplayMetrics() {
		// Created lazily and filled in from the default display.
		if(DEBUG) Log.d("AppUtils", "this : " + this);
		if(DEBUG) Log.d("AppUtils", "mDm : " + displayMetrics);
		// Filled from the default display on the first call and reused afterwards.
		if (displayMetrics == null) {
			displayMetrics = new DisplayMetrics();
			((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
		}
		
		return displayMetrics;
	}
	
	/** 初始化设备信息 */
	protected void initDeviceInfo(){
		deviceInfo.setVersionName(versionName);
		deviceInfo.setModel(Build.MODEL);
		deviceInfo.setOsVersion(Build.VERSION.RELEASE);
		deviceInfo.setPlatform(AppConfig.platform);

		// 获取网络类型
		String apn;
		ConnectivityManager connMan = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = connMan.getActiveNetworkInfo();

		// apn stays empty when there is no active network, when that network is unavailable, or
		// when its type is neither mobile nor Wi-Fi.
		if (networkInfo != null && networkInfo.isAvailable()) {
			int networkType = networkInfo.getType();
			switch (networkType) {
			case ConnectivityManager.TYPE_MOBILE:
				apn = "MOBILE";
				break;
			case ConnectivityManager.TYPE_WIFI:
				apn = "WIFI";
				break;
			default:
				apn = "";
				break;
			}
		} else {
			apn = "";
		}

		deviceInfo.setApn(apn);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		unableConnectMsg = getString(R.string.unable_connect);
		unknownErrorMsg = getString(R.string.unknown_erro);
		networkErrorMsg = getString(R.string.network_cannot_access);
		serverErrorMsg = getString(R.string.server_is_unable_respond);
		timeoutMsg = getString(R.string.requests_timeout);
		
		packageName = getPackageName();
		
		// Must run before initResourceCache and initDeviceInfo, which read mp3FilePath and
		// platform from AppConfig.
		loadConfig(getResources());
        
        versionName = getVersionName(this);
		initResourceCache();
		// From here on, storage mount and unmount broadcasts rebuild the resource cache.
		new MediaStateReceiver(this).register();
		
		//isFirstRun
		String prefsPath = getApplicationInfo().dataDir + "/shared_prefs/"
                + packageName + "_preferences.xml";
        // First run means the default preferences file does not exist yet. The check happens
        // before the dumpcatcher id below is committed, because that commit writes the file.
        this.firstRun = !new File(prefsPath).exists();
		
		// preferences
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		// device info
		initDeviceInfo();
		
		// dumpcatcher
		if(AppConfig.useDumpCatcher){
			Resources resources = getResources();
			// A random client id is created only when none is stored, so later launches reuse the
			// same id.
			String uuid = preferences.getString("dumpcatcher_client", null);
			if (uuid == null) {
				uuid = UUID.randomUUID().toString();
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("dumpcatcher_client", uuid);
				editor.commit();
			}
			
			new DumpcatcherHelper(uuid, resources);
		}
		 
	}
}
