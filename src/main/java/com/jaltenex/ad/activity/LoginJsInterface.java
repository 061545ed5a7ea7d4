/*
 * Object exposed to the login page's scripts as "demo"; it holds its activity and declares no
 * methods.
 */
package com.jaltenex.ad.activity;

final class LoginJsInterface {
    final LoginWebViewUrlActivity activity;

    LoginJsInterface(final LoginWebViewUrlActivity activity) {
        this.activity = activity;
    }
}
