/*
 * Holds the ad SDK's settings as mutable static fields shared across the process. The static
 * initializer builds a support URL from the default locale and gives the mutable fields their
 * starting values: null, 0, "" or the two intent key names. configure then fills the remaining
 * fields from its arguments and the given Activity, including device id, screen size, a fresh
 * timestamp and a sign derived from it. The web view activities read their intent keys and launch
 * target from here, so configure has to run before they need targetClass.
 */
package com.jaltenex.ad;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;

import com.jaltenex.ad.util.Md5Util;

import java.util.Locale;
import java.util.Map;

public final class AdConfig {
	
    public static final String sdkVersion = android.os.Build.VERSION.SDK;
    public static final String buildId = android.os.Build.ID;
    
    /**
     * Joined without a separator, so an SDK string of "19" gives "android19".
     */
    public static final String platform = "android"+AdConfig.sdkVersion;
    
    public static final String kefuUrl;

    public static String appId;
    public static String appSecret;
    public static String timestamp;
    public static String sign;
    public static String userId;
    public static int screenHeight;
    public static int screenWidth; 
    public static String deviceId;
    public static String clientName;
    public static String clientVersion;
    public static String clientChannel;
    public static Map postParams;
    public static Class targetClass;

    public static String intentUrlKey;
    public static String intentPostDataKey;

    static {
        String locale = "en_US";
        // Only the country is checked: zh_TW falls back to en_US, while any locale whose country
        // is CN gets zh_CN.
        if (Locale.getDefault().getCountry().equals("CN")) {
            locale = "zh_CN";
        }
        Log.e("getLanguage", locale+"---------");
        kefuUrl = "http://support.example/mod_kefu/iphone/index.jsp?locale="+locale;
        AdConfig.appId = null;
        AdConfig.appSecret = null;
        AdConfig.timestamp = null;
        AdConfig.sign = null;
        AdConfig.userId = null;
        AdConfig.screenHeight = 0;
        AdConfig.screenWidth = 0;
        AdConfig.deviceId = "";
        AdConfig.clientName = "";
        AdConfig.clientVersion = "";
        AdConfig.clientChannel = "";
        AdConfig.postParams = null;
        AdConfig.targetClass = null;
        // Extra names OpenWebViewUrlActivity reads for the page URL and the POST body bytes.
        AdConfig.intentUrlKey = "url";
        AdConfig.intentPostDataKey = "postdata";
    }
    
    public static void configure(String appId, String appSecret, String userId, Activity activity, String clientName, String clientVersion, String clientChannel, Class targetClass) {
    	AdConfig.appId = appId;
    	AdConfig.appSecret = appSecret;
    	AdConfig.userId = userId;
    	// The sign is built only from this timestamp and two fixed strings, so each configure call
    	// yields a new timestamp and sign pair.
    	AdConfig.timestamp = String.valueOf(System.currentTimeMillis());
    	AdConfig.sign = Md5Util.md5("newadplatform" + timestamp + "androidandroid");
    	AdConfig.clientName = clientName;
    	AdConfig.clientVersion = clientVersion;
    	AdConfig.clientChannel = clientChannel;
    	AdConfig.targetClass = targetClass;
    	// activity must be non-null, since the device id and the screen size are both read from
    	// it.
    	AdConfig.deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);

		final Display display = activity.getWindowManager().getDefaultDisplay();
		// Pixel size at call time; a later rotation does not update these fields.
		AdConfig.screenHeight = display.getHeight();
		AdConfig.screenWidth = display.getWidth();

    }
}
