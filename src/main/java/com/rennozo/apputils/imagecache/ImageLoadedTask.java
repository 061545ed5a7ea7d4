/*
 * Runs on the adapter's Handler when a load finishes. It stores the bitmap, or the transparent
 * placeholder when the result is null, in the block at that position and updates the flags and the
 * pending count. It then refreshes the view if the position is visible and continues loading.
 */
package com.rennozo.apputils.imagecache;

import android.graphics.Bitmap;

/** 保存载入的位图并刷新界面 */
final class ImageLoadedTask implements Runnable {
    final BlockLoadCallback callback;
    private final Bitmap bitmap;

    ImageLoadedTask(BlockLoadCallback callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    public final void run() {
        // Looks up whichever block is now at the callback block's position, which may not be the
        // same object as the callback's block.
        ImageBlock imageBlock = (ImageBlock) this.callback.block.owner.blockMap.get(this.callback.block.position);

        // With no block at that position, the result is dropped and its bitmap recycled.
        if (imageBlock == null) {
            if (this.bitmap != null)
                this.bitmap.recycle();
            return;
        }

        if (this.callback.block.position == -1) {
            if (this.bitmap != null)
                this.bitmap.recycle();
            return;
        }

        if (bitmap == null) {
            // no bitmap was loaded, so show a transparent one
            imageBlock.bitmap = callback.block.owner.getTransparentBitmap();
        } else {
            imageBlock.bitmap = bitmap;
        }

        // Flags and the pending count change on the callback's block, not on the looked-up one.
        this.callback.block.requestFlags &= ~1;
        this.callback.block.loadFlags |= 1;
        this.callback.block.owner.pendingRequests--;

        // Here lastVisible counts as visible, unlike in the loop in loadVisibleBlocks.
        if (imageBlock.position >= this.callback.block.owner.firstVisible
                && imageBlock.position <= this.callback.block.owner.lastVisible) {
            this.callback.block.owner.refreshView();
        }

        this.callback.block.owner.loadVisibleBlocks();
    }
}
