/*
 * Keeps up to 42 thumbnails for a list of Childsong items, loading them a few at a time around the
 * visible range. setVisibleRange records the range, cancels pending loads and calls
 * loadVisibleBlocks, which creates or reuses ImageBlocks and starts loads until four are pending;
 * each finished load posts a BitmapDeliveryTask that lowers pendingCount and calls
 * loadVisibleBlocks again, so loading proceeds in small batches. getBitmap serves the views, and
 * release frees everything.
 */
package com.rennozo.android.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.rennozo.android.types.Childsong;
import com.rennozo.apputils.appapi.AppConfig;
import com.rennozo.apputils.d.ImageLoader;
import com.rennozo.apputils.types.TaggedList;
import com.rennozo.nurseryrhyme.baishoutongyao.R;

import java.util.HashMap;
import java.util.Iterator;

public final class ThumbnailCacheAdapter {
    private static final boolean debugEnabled = AppConfig.DEBUG;

    Context context;
    private TaggedList items;
    ImageLoader loader;
    BlockLoadListener listener;
    /**
     * Both stay -1 until the first valid setVisibleRange; when loading, lastVisible is treated as
     * an exclusive end.
     */
    int firstVisible = -1;
    int lastVisible = -1;

    private final int maxBlocks;
    private final int preloadThreshold;
    /**
     * Loads started but not yet delivered or cancelled; raised in loadBlock, lowered by
     * BitmapDeliveryTask and cancelRequest.
     */
    int pendingCount;
    /**
     * Maps Integer positions to ImageBlocks; once it holds maxBlocks entries, acquireBlock removes
     * one before a new block is added.
     */
    HashMap blocks;
    /**
     * Created in the constructor, so deliveries run on the thread that built the adapter.
     */
    Handler handler;
    private Bitmap errorBitmap;

    public ThumbnailCacheAdapter(Context context, TaggedList items, BlockLoadListener listener) {
        this.handler = new Handler();
        this.blocks = new HashMap();
        this.context = context;
        this.items = items;
        this.loader = new ImageLoader();
        this.maxBlocks = 42;
        this.preloadThreshold = 4;
        this.listener = listener;
        getErrorBitmap();
    }

    private boolean loadBlock(int position) {
        // Make sure the requested position is within range
        int count = getCount();
        if (position < 0 || position >= count) {
            throw new RuntimeException("curPos < 0 || curPos >= getCount(), curPos:" + position + ", getCount():" + getCount());
        }

        // Load the block for the specified position. If there is no
        // block currently cached, create one.
        ImageBlock block = (ImageBlock) this.blocks.get(position);
        if (block == null) {
            // A reused block may still hold an old bitmap and done bit, so recycleBitmap clears
            // them before it takes the new position.
            block = acquireBlock();
            block.position = position;
            block.recycleBitmap();
            blocks.put(position, block);
        }

        // Make sure the block is being loaded
        this.pendingCount += block.startLoad();

        // Stop once enough requests are pending
        if (this.pendingCount >= this.preloadThreshold) {
            return true;
        }
        return false;
    }

    private int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    // Once the cache is full, reuse the idle block farthest
    // from the visible range
    private ImageBlock acquireBlock() {
        if (this.blocks.size() >= this.maxBlocks) {
            int farthest = -1;
            int position = -1;

            // We are at capacity, find the farthest block
            // from the current visible window
            Iterator itr = blocks.keySet().iterator();
            while (itr.hasNext()) {

                // Requested blocks still have a load in flight, so only
                // blocks that have not been requested can be reused.
                int pos = (Integer) itr.next();
                ImageBlock imageBlock = (ImageBlock) blocks.get(pos);
                if (!imageBlock.isRequested()) {

                    // Distance counts lastVisible as the first position past the range: with range
                    // 10 to 20, position 3 scores 7 and 25 scores 6, so 3 is taken. Positions
                    // inside the range are never taken.
                    int distance = 0;
                    if (pos < this.firstVisible) {
                        distance = this.firstVisible - pos;
                    } else if (pos >= this.lastVisible) {
                        distance = pos - this.lastVisible + 1;
                    } else {
                        continue;
                    }

                    if (distance > farthest) {
                        farthest = distance;
                        position = pos;
                    }
                }
            }

            // Take it out of the cache so it can be reused
            return (ImageBlock) blocks.remove(position);
        }
        return new ImageBlock(this);
    }

    public final Bitmap getErrorBitmap() {
        if (errorBitmap == null) {
            // Decoded once and shared; the constructor calls this so it exists before any load
            // fails.
            errorBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_missing_thumbnail_picture);
            if (ThumbnailCacheAdapter.debugEnabled) {
                Log.d("BaseCashOneImageAdapter", "************ErrorBitmap=" + errorBitmap);
            }
        }
        return errorBitmap;
    }

    /**
     * Returns the loaded bitmap; the error bitmap for a cached block with no bitmap and no load in
     * flight, such as after a cancel; null while loading or when no block is cached.
     */
    public final Bitmap getBitmap(int position) {
        ImageBlock block = (ImageBlock) blocks.get(position);
        if (block != null && block.bitmap != null)
            return block.bitmap;
        if (block != null && !block.isRequested())
            return getErrorBitmap();
        return null;
    }

    public final void setVisibleRange(int start, int end) {
        if (end < 0) {
            return;
        }
        if (end < start) {
            return;
        }
        if (start == this.firstVisible && end == this.lastVisible) {
            return;
        }

        this.firstVisible = start;
        this.lastVisible = end;

        // Cancel any outstanding async requests. The call in
        // #loadVisibleBlocks() will reload our images
        for (int position : loader.takePendingIds()) {
            ImageBlock block = (ImageBlock) blocks.get(position);
            if (block == null)
                throw new RuntimeException("imageBlock == null");
            block.cancelRequest();
        }

        // Start loading the visible images
        loadVisibleBlocks();
    }

    public final String getThumbnailUrl(int position) {
        return ((Childsong) items.get(position)).getThumbnailUrl();
    }

    /**
     * Leaves loader null, so nothing that loads may be called afterwards; removing handler
     * callbacks drops deliveries not yet run.
     */
    public final void release() {
        loader.stop();
        loader = null;

        Iterator iterator = blocks.values().iterator();
        while (iterator.hasNext()) {
            ImageBlock imageBlock = (ImageBlock) iterator.next();
            if (imageBlock.bitmap != null) {
                imageBlock.bitmap.recycle();
                imageBlock.bitmap = null;
            }
        }
        blocks.clear();
        pendingCount = 0;

        if (errorBitmap != null) {
            errorBitmap.recycle();
            errorBitmap = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    public final void loadVisibleBlocks() {
        // Skips the pass while more than four loads are pending; loadBlock's own check stops at
        // four.
        if (this.pendingCount > this.preloadThreshold) {
            return;
        }

        // Make sure all visible images are loaded
        for (int pos = this.firstVisible; pos < this.lastVisible; pos++) {
            if (loadBlock(pos)) {
                return;
            }
        }

        // Pre-load images
        int remaining = this.maxBlocks - (this.lastVisible - this.firstVisible);
        int preloadAhead = remaining / 2;
        for (int i = 1; i <= preloadAhead; i++) {
            int nextIndex = this.lastVisible - 1 + i;
            int prevIndex = this.firstVisible - i;

            // Ends once both directions run off the list.
            if (nextIndex >= getCount() && prevIndex < 0) {
                break;
            }

            if (nextIndex < getCount()) {
                if (loadBlock(nextIndex)) {
                    return;
                }
            }

            if (prevIndex >= 0) {
                if (loadBlock(prevIndex)) {
                    return;
                }
            }
        }
    }
}
