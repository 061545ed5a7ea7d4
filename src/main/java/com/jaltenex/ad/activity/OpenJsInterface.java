/*
 * Object exposed to the opened page's scripts as "demo"; it holds its activity and declares no
 * methods.
 */
package com.jaltenex.ad.activity;

final class OpenJsInterface {
    final OpenWebViewUrlActivity activity;

    OpenJsInterface(final OpenWebViewUrlActivity activity) {
        this.activity = activity;
    }
}
