/*
 * Holds app-wide static settings, filled in by the static block the first time the class loads.
 */
package com.rennozo.android.api;

public final class ApiConfig {
    public static Double latOffset=0.00125D;
    public static Double lngOffset=0.0061D;
    public static int maleCode;
    public static int femaleCode;
    public static int defaultPageSize;
    public static boolean useOAuth=false;
    public static int databaseVersion;
    public static String apiBaseHost;
    public static String appId;

    public ApiConfig() {
    }

    static  {
        maleCode=1;
        femaleCode=0;
        defaultPageSize=20;
        databaseVersion=1;
        apiBaseHost="kids.example/mod_baby_rest/";
        appId = "100455";
    }
}
