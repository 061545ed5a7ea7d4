package com.rennozo.android.api;

public final class ApiConfig {
    public static Double thresholdLow=0.00125D;
    public static Double thresholdHigh=0.0061D;
    public static int defaultPageIndex;
    public static int defaultOffset;
    public static int pageSizeLimit;
    public static boolean verboseLogging=false;
    public static int defaultVersion;
    public static String apiBaseHost;
    public static String appId;

    public ApiConfig() {
    }

    static  {
        defaultPageIndex=1;
        defaultOffset=0;
        pageSizeLimit=20;
        defaultVersion=1;
        apiBaseHost="kids.example/mod_baby_rest/";
        appId = "100455";
    }
}
