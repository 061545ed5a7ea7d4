/*
 * Holds one list position's bitmap and two flags, each using bit 1: requestFlags is set while a
 * load is pending, and loadFlags once it has finished. loadBitmap starts a load only when neither
 * flag is set.
 */
package com.rennozo.apputils.imagecache;

import android.graphics.Bitmap;
import android.util.Log;

/** 该类无法在外面实例化*/
final class ImageBlock {
    final BaseCashImageAdapter owner;

    /* package */ Bitmap bitmap;

    /* package */ int position;

    int requestFlags;
    int loadFlags;

    ImageBlock(BaseCashImageAdapter owner) {
        this.owner = owner;
        this.requestFlags = 0;
        this.loadFlags = 0;
    }

    public final int loadBitmap() {
        if (BaseCashImageAdapter.DEBUG)
            Log.d("BaseCashOneImageAdapter", "ImageBlock loadBigImage()");

        // toload is 1 only when bit 1 is clear in both flags. For example, 0 and 0 give ~0 & 1 =
        // 1, while a set request or load flag gives 0.
        int toload = ~(requestFlags | loadFlags) & 1;
        if (toload == 0) {
            return 0;
        }

        int count = 0;

        if ((toload & 1) != 0) {
            owner.imageLoader.load(owner.context
                    , owner.getKeyPrefix()
                    ,  new BlockLoadCallback(this)
                    , position);
            // The returned count is added to owner.pendingRequests by loadBlock.
            requestFlags |= 1;
            ++count;
        }

        return count;
    }
    
    /** 取消挂起的请求*/
    public final void cancelRequest() {
        // Throws when no request is pending; otherwise it clears the bit and lowers the owner's
        // pendingRequests to match.
        if ((requestFlags & 1) == 0)
            throw new RuntimeException("no request");

        requestFlags &= ~1;
        owner.pendingRequests--;
    }

    /** 重置加载状态并回收位图 */
    public final void release() {
        // requestFlags are left unchanged, so a pending request survives a release. The shared
        // transparent placeholder is not recycled.
        loadFlags = 0;
        if (bitmap != null) {
            if (bitmap != owner.getTransparentBitmap())
                bitmap.recycle();
            bitmap = null;
        }
    }

    /** 是否有挂起的请求 */
    public final boolean isRequested() {
        return requestFlags != 0;
    }
}
