/*
 * Receives the loaded bitmap for one ImageBlock and posts an ImageLoadedTask to the adapter's
 * Handler, so block state is updated on that handler's thread.
 */
package com.rennozo.apputils.imagecache;

import android.graphics.Bitmap;

import com.rennozo.apputils.d.ImageCallback;

/** ImageBlock 调用imageLoader 进行载入后的回调 */
final class BlockLoadCallback implements ImageCallback {
    final ImageBlock block;

    BlockLoadCallback(ImageBlock block) {
        this.block = block;
    }

    /** 将载入结果投递到 handler 处理. */
    public final void onBitmapLoaded(Bitmap bitmap) {
        block.owner.handler.post(new ImageLoadedTask(this, bitmap));
    }
}
