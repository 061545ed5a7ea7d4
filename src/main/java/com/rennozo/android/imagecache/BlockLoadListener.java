/*
 * Told when an on-screen position's thumbnail or error bitmap is ready.
 */
package com.rennozo.android.imagecache;

import android.graphics.Bitmap;

public interface BlockLoadListener {
    public abstract void onBlockLoaded(int position, Bitmap bitmap);
}
