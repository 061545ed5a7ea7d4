/*
 * The report client and the url, appId and version are kept in static fields, so the single
 * constructor call sets them for the whole process and the static methods read them afterwards.
 * Each report is sent on its own new thread by a CrashReportTask built from those three values and
 * the stack trace text.
 */
package com.rennozo.apputils.util;

import android.content.res.Resources;
import android.util.Log;

import com.rennozo.apputils.appapi.AppConfig;
import com.rennozo.apputils.appapi.AppUtils;
import com.rennozo.nurseryrhyme.baishoutongyao.R;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Crash reporting. Constructing it (AppUtils does, when USE_DUMPCATCHER is on) sets up the client
 * and installs CrashHandler for uncaught exceptions; until then dumpcatcher is null and the report
 * methods do nothing.
 */
public final class DumpcatcherHelper {
    static final boolean DEBUG = AppConfig.DEBUG;

    static com.a.a.a.Dumpcatcher dumpcatcher;
    private static String url;
    private static String appId;
    private static String version;

    /**
     * uuid identifies this installation as the report's appId; the version is the app's
     * versionName, which AppUtils has read before this runs.
     */
    public DumpcatcherHelper(String uuid, Resources res) {
        url = res.getString(R.string.dumpcatcher_url);
        appId = uuid;
        version = AppUtils.versionName;
        dumpcatcher = new com.a.a.a.Dumpcatcher(url, appId, version);
        // This replaces any default handler installed earlier; CrashHandler gets the same client.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(dumpcatcher));
    }

    /** Sends the stack trace of e from a background thread. */
    public static void sendException(Throwable e) {
        // Without this check, a call before construction would send with url, appId and version
        // still null.
        if (dumpcatcher == null)
            return;
        StringWriter trace = new StringWriter();
        e.printStackTrace(new PrintWriter(trace));
        // A new thread is started for every report, so the caller never waits for the network.
        new Thread(new CrashReportTask(url, appId, version, trace.toString())).start();
    }

    /**
     * This is the same as sendException.
     */
    public static void report(Throwable e) {
        sendException(e);
    }

    /** Sends e, and in DEBUG writes it to the log as well. */
    public static void dumpException(Throwable e) {
        if (dumpcatcher == null)
            return;
        // The log line is written before the send starts and only in debug builds; release builds
        // only send.
        if (DEBUG)
            Log.d("DumpcatcherHelper", "dumpException", e);
        sendException(e);
    }
}
