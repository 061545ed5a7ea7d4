/*
 * Receives loaded cover bitmaps and puts each one on its slot in the shown page. A bitmap whose
 * position lies outside the song list or outside the current six-song page is recycled, and a null
 * bitmap is skipped.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.rennozo.android.imagecache.BlockLoadListener;

final class CollectImageCallback implements BlockLoadListener {
	final CollectActivity activity;

	CollectImageCallback(final CollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onBlockLoaded(final int position, final Bitmap bitmap) {
		// 如果图片不属于当前页，回收图片
		final int totalSize = activity.songs.size();
		final int currentPageStartIndex = activity.pageIndex * 6;
		if (!(position >= 0 && position < totalSize)) {
			if (bitmap != null) {
				bitmap.recycle();
			}
		} else if (!(position >= currentPageStartIndex && position < Math.min(
				totalSize, currentPageStartIndex + 6))) {
			if (bitmap != null) {
				bitmap.recycle();
			}
		} else {
			// The page start is a multiple of 6, so this gives the slot; e.g. page 2 starts at 12,
			// and position 13 lands in slot 1.
			final int offset = position % 6;
			if (bitmap != null) {
				final View view = activity.currentHolder.items[offset];
				final CollectItemHolder holder = (CollectItemHolder) view
						.getTag();
				holder.cover.setImageBitmap(bitmap);
			}
		}
	}
}
