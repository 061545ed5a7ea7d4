/*
 * Sends one crash report by passing the URL, app id, version and payload to
 * DumpcatcherHelper.dumpcatcher.sendCrash, then drains the response entity. Any Throwable from the
 * send is caught, and it is logged only when DumpcatcherHelper.DEBUG is set.
 */
package com.rennozo.apputils.util;

import android.util.Log;

final class CrashReportTask implements Runnable {
    private final String appId;
    private final String payload;
    private final String url;
    private final String version;

    CrashReportTask(String url, String appId, String version, String payload) {
        this.url = url;
        this.appId = appId;
        this.version = version;
        this.payload = payload;
    }

    @Override
    public void run() {
        try {
            DumpcatcherHelper.dumpcatcher.sendCrash(url, appId, version, payload).getEntity().consumeContent();
        } catch (Throwable e) {
            if (DumpcatcherHelper.DEBUG)
                Log.d("DumpcatcherHelper", "Unable to sendCrash");
        }
    }
}
