/*
 * Hands a bitmap from the ImageLoader to the adapter's handler as a BitmapDeliveryTask, so block
 * state is changed on that handler's thread.
 */
package com.rennozo.android.imagecache;

import android.graphics.Bitmap;

import com.rennozo.apputils.d.ImageCallback;

final class BitmapLoadCallback implements ImageCallback {

    final ImageBlock block;

    BitmapLoadCallback(ImageBlock imageBlock) {
        block = imageBlock;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        block.owner.handler.post(new BitmapDeliveryTask(this, bitmap));
    }
}
