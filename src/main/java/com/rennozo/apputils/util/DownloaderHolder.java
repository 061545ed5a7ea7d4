/*
 * Wraps one BigFileDownloader, null when built with no argument; nothing here reads it back.
 */
package com.rennozo.apputils.util;

public final class DownloaderHolder {
    private BigFileDownloader downloader;

    public DownloaderHolder() {
        downloader = null;
    }

    public DownloaderHolder(BigFileDownloader down) {
        downloader = down;
    }

}
