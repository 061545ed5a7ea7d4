/*
 * Applies one finished thumbnail load on the adapter's handler thread: it stores the bitmap, or
 * the shared error bitmap, in the block cached at that position, clears its in-flight bit, sets
 * its loaded bit, frees one pending slot, tells the listener if the position is on screen, then
 * asks the adapter to start the next loads.
 */
package com.rennozo.android.imagecache;

import android.graphics.Bitmap;

final class BitmapDeliveryTask implements Runnable {
    final BitmapLoadCallback callback;
    private final Bitmap bitmap;

    BitmapDeliveryTask(BitmapLoadCallback callback, Bitmap imageBitmap) {
        this.callback = callback;
        this.bitmap = imageBitmap;
    }

    @Override
    public final void run() {
        // Blocks are keyed by position; if none is cached there, as after release cleared the map,
        // the bitmap has no owner and is recycled.
        ImageBlock imageBlock = (ImageBlock) callback.block.owner.blocks.get(callback.block.position);
        if (imageBlock == null) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            return;
        }

        if (callback.block.position == -1) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            return;
        }

        // If the bitmap was null, just use the error bitmap
        if (bitmap == null) {
            imageBlock.bitmap = callback.block.owner.getErrorBitmap();
        } else {
            imageBlock.bitmap = bitmap;
        }

        // Remove the loading flags
        callback.block.requestState &= ~1;

        // Mark the block as loaded
        callback.block.doneState |= 1;

        // Update the number of pending callbacks
        callback.block.owner.pendingCount--;

        // If this image is within the visible range, then notify
        // the listener
        if (imageBlock.position >= callback.block.owner.firstVisible && imageBlock.position <= callback.block.owner.lastVisible && callback.block.owner.listener != null) {
            callback.block.owner.listener.onBlockLoaded(imageBlock.position, imageBlock.bitmap);
        }

        // Continue loading the remaining images
        callback.block.owner.loadVisibleBlocks();
    }
}
