package com.rennozo.apputils.appapi;

/** Application配置静态类 */ 
public final class AppConfig {
    /** 调试标记 */
    public static boolean DEBUG = true;
    /** 是否使用dumpcatcher */
    public static boolean useDumpCatcher = true;
    /** 是否使用调试服务器 */
	public static boolean useDebugServer = false;
	
	/** 平台 */
	public static String platform = "ANDROID";
	
	/** 应用目录 */
	public static String appDirectory = "apputils";
	/** mp3 目录 */
	public static String mp3DirName = "appmp3";
	/** mp3路径 */
	public static String mp3FilePath = appDirectory+"/"+mp3DirName;
}
