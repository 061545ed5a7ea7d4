/*
 * Receives each song image as it loads and keeps it only if that song is on the page now shown.
 * Images for songs on any other page, or with an index out of range, are recycled at once.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.graphics.Bitmap;

import com.rennozo.android.imagecache.BlockLoadListener;

final class BitmapLoadCallback implements BlockLoadListener {
	 final IndexActivity activity;
	 
	 BitmapLoadCallback(IndexActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onBlockLoaded(int songIndex, final Bitmap presentation) {
        // activity.songs must be non-null here.
        int songCount = activity.songs.size();
        int pageIndex = activity.pageIndex;
        // With six songs per page, page 1 of a 14-song list keeps indices 6 to 11, because the
        // upper bound is min(14, 12); index 12 is recycled.
        if((songIndex >= 0) && (songIndex < songCount) && (songIndex >= pageIndex * 6) && (songIndex < Math.min(songCount, (pageIndex + 1) * 6))){
        	//当前页的图像保留
        }else{
        	if(presentation != null) {
            	  presentation.recycle();  //非当前界面的图像立即被释放
            }
        }
     }
}
