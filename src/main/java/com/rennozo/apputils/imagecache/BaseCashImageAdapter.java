/*
 * Adapter base that keeps ImageBlocks keyed by list position and loads their bitmaps through
 * ImageLoader, visible positions first and then spreading outward. setVisibleRange cancels pending
 * loads and restarts loading. Each finished load lowers pendingRequests and calls
 * loadVisibleBlocks again, so loading proceeds in batches limited by maxPendingRequests. Once the
 * map holds maxBlocks entries, a new block is obtained by removing the one farthest outside the
 * visible range.
 */
package com.rennozo.apputils.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.rennozo.apputils.appapi.AppConfig;
import com.rennozo.apputils.d.ImageLoader;
import com.rennozo.apputils.types.TaggedList;

import java.util.HashMap;
import java.util.Iterator;

/** 按可见范围管理图片缓存的 adapter */
public abstract class BaseCashImageAdapter extends BaseDataAdapter {
    static final boolean DEBUG = AppConfig.DEBUG;

    private Bitmap transparentBitmap;

    /**
     * Maps an Integer list position to its ImageBlock; ImageLoadedTask reads it to find where a
     * finished load belongs.
     */
    HashMap blockMap;
    private int maxBlocks;
    private int maxPendingRequests;
    /**
     * Counts loads that have been issued and not yet finished or cancelled; ImageBlock and
     * ImageLoadedTask change it directly.
     */
    int pendingRequests;
    /**
     * Both stay -1 until setVisibleRange gets a valid range; the visible loop treats lastVisible
     * as exclusive.
     */
    int firstVisible;
    int lastVisible;
    Handler handler;
    ImageLoader imageLoader;

    /** 子类给出上下文、数据、最多缓存的图片数和最多同时挂起的请求数 */
    public BaseCashImageAdapter(Context context, TaggedList dataList, int maxBlocks, int maxPendingRequests) {
        this.context = context;
        this.dataList = dataList;
        this.maxBlocks = maxBlocks;
        this.maxPendingRequests = maxPendingRequests;
        this.firstVisible = -1;
        this.lastVisible = -1;
        this.blockMap = new HashMap();
        this.handler = new Handler();
        this.imageLoader = new ImageLoader();
    }

    /**
     * Throws for positions outside 0..getCount()-1. Returns true once pendingRequests reaches
     * maxPendingRequests, which tells loadVisibleBlocks to stop.
     */
    private boolean loadBlock(int curPos) {
        if (curPos < 0 || curPos >= getCount())
            throw new RuntimeException("curPos < 0 || curPos >= getCount(), curPos:" + curPos + ", getCount():" + getCount());

        ImageBlock imageBlock = (ImageBlock) blockMap.get(curPos);
        if (imageBlock == null) {
            imageBlock = obtainBlock();
            imageBlock.position = curPos;
            // A reused block is released, so its old bitmap is recycled and its load flag cleared
            // before it serves the new position.
            imageBlock.release();

            blockMap.put(curPos, imageBlock);
        }

        pendingRequests += imageBlock.loadBitmap();
        return pendingRequests >= maxPendingRequests;
    }

    /** 解决 blockMap 管理问题.不允许超出最大容量maxBlocks*/
    private ImageBlock obtainBlock() {
        // Blocks with a pending request or inside the visible range are skipped. The rest are
        // scored by their distance outside the range, plus maxBlocks if they hold no bitmap. For
        // example, with maxBlocks 10 and a range of 5..8, position 2 holding a bitmap scores 3,
        // while position 4 without one scores 1 + 10 = 11, so position 4 is removed.
        if (blockMap.size() >= maxBlocks) {
            int removePos = -1;
            int maxDist = -1;
            for (Iterator it = blockMap.keySet().iterator(); it.hasNext(); ) {
                int pos = (Integer) it.next();
                if (((ImageBlock) blockMap.get(pos)).isRequested()) {
                    continue;
                }

                int dist;
                if (pos < firstVisible) {
                    dist = firstVisible - pos;
                    if (((ImageBlock) blockMap.get(pos)).bitmap == null) {
                        dist += maxBlocks;	// we REALLY want to keep bitmaps
                    }
                } else if (pos >= lastVisible) {
                    // The +1 makes position lastVisible score 1, matching position firstVisible -
                    // 1 on the other side.
                    dist = pos - lastVisible + 1;
                    if (((ImageBlock) blockMap.get(pos)).bitmap == null) {
                        dist += maxBlocks;	// we REALLY want to keep bitmaps
                    }
                } else {
                    continue;
                }
                if (dist > maxDist) {
                    removePos = pos;
                    maxDist = dist;
                }
            }

            return (ImageBlock) blockMap.remove(removePos);
        }
        return new ImageBlock(this);
    }

   

    /**
     * A single 1x1 bitmap is created lazily and shared as the placeholder for null results;
     * ImageBlock.release compares against it so the placeholder is not recycled.
     */
    public final Bitmap getTransparentBitmap() {
        if (transparentBitmap == null)
            transparentBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

        return transparentBitmap;
    }

   /** 更新可见范围, 取消挂起的请求后重新加载 */
    public final void setVisibleRange(int firstVisibleChild, int lastVisibleChild) {
        // Negative, reversed or unchanged ranges leave all state as it is.
        if (lastVisibleChild < 0)		
            return;
        if (lastVisibleChild < firstVisibleChild)
            return;

        if (firstVisibleChild == firstVisible && lastVisibleChild == lastVisible)
            return;

        firstVisible = firstVisibleChild;
        lastVisible = lastVisibleChild;

        // Each id taken from the loader is looked up as a position in blockMap, and that block's
        // request is cancelled, which also lowers pendingRequests, before loading restarts for the
        // new range.
        int[] pendingIDs = imageLoader.takePendingIds();
        for (int i = 0; i < pendingIDs.length; i++) {
            ImageBlock imageBlock = (ImageBlock) blockMap.get(pendingIDs[i]);
            if (imageBlock == null)
                throw new RuntimeException("imageBlock == null");
            imageBlock.cancelRequest();
        }

        loadVisibleBlocks();
    }

    /** 加载可见位置及其附近的图片*/
    public final void loadVisibleBlocks() {
        if (pendingRequests > maxPendingRequests)
            return;

        // Visible positions are loaded first; any loadBlock call that reaches the pending limit
        // ends the pass.
        for (int pos = firstVisible; pos < lastVisible; ++pos) {
            if (loadBlock(pos))
                return;
        }

        // Spare capacity is split between the two sides. For example, maxBlocks 20 with a range of
        // 5..11 gives (20 - 6) / 2 = 7, and positions load in the order 11, 4, 12, 3 and so on.
        int addBlocks = (maxBlocks - (lastVisible - firstVisible)) / 2;

        for (int i = 1; i <= addBlocks; ++i) {
            int backwardStart = lastVisible - 1 + i;
            int forwardStart = firstVisible - i;
            // Stops early once both directions have run off the list.
            if (backwardStart >= getCount() && forwardStart < 0) {
                break;
            }
            if (backwardStart < getCount()) {
                if (loadBlock(backwardStart))
                    return;
            }
            if (forwardStart >= 0) {
                if (loadBlock(forwardStart))
                    return;
            }
        }
    }
    
    /** 图片请求的键前缀 */
    protected abstract String getKeyPrefix();
    
    /** 刷新界面 */
    public abstract void refreshView();
}
