/*
 * A single static check on the active network of the ConnectivityManager; no state is kept.
 */
package com.rennozo.apputils.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {

    /**
     * True when there is an active network and it reports itself available.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMan.getActiveNetworkInfo();
        // With no active network, e.g. in airplane mode, the result is null and so false.
        // Available does not mean connected.
        return networkInfo != null && networkInfo.isAvailable();
    }
}
