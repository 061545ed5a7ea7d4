/*
 * One cached thumbnail slot of a ThumbnailCacheAdapter, tied to a list position. Bit 1 of
 * requestState means a load is in flight and bit 1 of doneState means it finished; startLoad sets
 * the first, BitmapDeliveryTask clears it and sets the second, cancelRequest clears the first, and
 * recycleBitmap clears the second.
 */
package com.rennozo.android.imagecache;

import android.graphics.Bitmap;

final class ImageBlock {

    int doneState;
    Bitmap bitmap;
    final ThumbnailCacheAdapter owner;
    int requestState;
    int position;

    ImageBlock(ThumbnailCacheAdapter adapter) {
        owner = adapter;
        requestState = 0;
        doneState = 0;
    }

    // Requests the bitmap unless it is already loading or loaded;
    // returns the number of requests started
    public final int startLoad() {
        int done = 0;
        // Only bit 1 survives the mask, so at most one request starts: with both states 0 this is
        // 1 and startLoad returns 1; if either bit is set it is 0 and it returns 0.
        int notDoneState = ~(requestState | doneState) & 1;
        for (int nextState = 1; nextState != 0; nextState <<= 1) {
            if ((notDoneState & nextState) != 0) {
                BitmapLoadCallback callback = new BitmapLoadCallback(this);

                String thumbnailUrl = owner.getThumbnailUrl(position);
                owner.loader.load(owner.context, thumbnailUrl, callback, position);

                requestState |= nextState;
                done++;
            }
            notDoneState &= ~nextState;
        }

        return done;
    }

    public final void cancelRequest() {
        if ((requestState & 1) == 0) {
            throw new RuntimeException("no request");
        }

        requestState &= ~1;
        owner.pendingCount--;
    }

    // The error bitmap is shared by every block without an image, so it is not recycled here
    public final void recycleBitmap() {
        doneState = 0;
        if (bitmap != null) {
            if (bitmap != owner.getErrorBitmap())
                bitmap.recycle();
            bitmap = null;
        }
    }

    public final boolean isRequested() {
        return requestState != 0;
    }
}
