/*
 * Broadcast receiver that rebuilds the owning AppUtils resource cache when external media is
 * mounted or unmounted; register must be called before any broadcast arrives.
 */
package com.rennozo.apputils.appapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

/* package */ final class MediaStateReceiver extends BroadcastReceiver {
    final AppUtils app;

    MediaStateReceiver(AppUtils app) {
        super();
        this.app = app;
    }
    
    public final void register() {
        IntentFilter mediaFilter = new IntentFilter();
        mediaFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        mediaFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        // Media mount broadcasts carry a file URI, so without this scheme the filter would not
        // match them.
        mediaFilter.addDataScheme("file");
        app.registerReceiver(this, mediaFilter);
    }

    public final void onReceive(Context context, Intent intent) {
        if (AppUtils.DEBUG) Log.d("AppUtils", "Media state changed, reloading resource managers:" + intent.getAction());
        // Both actions lead to the same rebuild; any other action is ignored.
        if (Intent.ACTION_MEDIA_UNMOUNTED.equals(intent.getAction()))
            app.initResourceCache();
        else if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction()))
            app.initResourceCache();
    }
}
