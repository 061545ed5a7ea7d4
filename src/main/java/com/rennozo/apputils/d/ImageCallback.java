package com.rennozo.apputils.d;

import android.graphics.Bitmap;

/**
 * Invoked on the image-loader thread, not the UI thread.
 */
public interface ImageCallback
{
    /**
     * This method will be invoked when (if) the image is ready
     */
    void onBitmapLoaded(Bitmap image);
}
