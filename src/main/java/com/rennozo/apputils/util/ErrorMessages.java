/*
 * Turns an exception into a message string for the user, taken from AppUtils.
 * SocketTimeoutException and SocketException are tested before their common supertype IOException,
 * so each keeps its own message. An ApiException gives its own message, or "Invalid Request" when
 * that is null. Any other exception is also reported through DumpcatcherHelper.sendException.
 */
package com.rennozo.apputils.util;

import android.util.Log;

import com.rennozo.apputils.appapi.AppConfig;
import com.rennozo.apputils.appapi.AppUtils;
import com.rennozo.apputils.b.ApiException;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public final class ErrorMessages {
    /**
     * Read once from AppConfig.DEBUG when the class loads.
     */
    private static final boolean debug = AppConfig.DEBUG;

    public static String getErrorMessage(Exception e) {
        if (debug)
            Log.d("NotificationsUtil", "Toasting for exception: ", e);
        String errMsg = null;
        if (e instanceof SocketTimeoutException)
            errMsg = AppUtils.timeoutMsg;
        else if (e instanceof SocketException)
            errMsg = AppUtils.serverErrorMsg;
        else if (e instanceof IOException)
            errMsg = AppUtils.networkErrorMsg;
        else if (e instanceof ApiException)
            errMsg = e.getMessage() == null ? "Invalid Request" : e.getMessage();
        else {
            DumpcatcherHelper.sendException(e);
            errMsg = AppUtils.unknownErrorMsg;
        }
        return errMsg;
    }
}
