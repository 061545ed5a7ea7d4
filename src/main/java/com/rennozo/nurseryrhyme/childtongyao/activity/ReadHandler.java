/*
 * Handles UI-thread messages for the reader: background images, the lyric progress refresh,
 * download failure and download percentage.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.rennozo.apputils.util.ImageRecycler;
import com.rennozo.nurseryrhyme.baishoutongyao.R;

final class ReadHandler extends Handler {
	final ReadActivity activity;

	ReadHandler(final ReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		// 背景图片加载完成
		case 3:
			final Bitmap bm = (Bitmap) msg.obj;
			if (activity.isFinishing() && bm != null) {
				bm.recycle();
			}
			// A bitmap is shown only if its arg1 still matches loadToken and it was not recycled
			// above while finishing; otherwise it is freed. The old image is recycled before the
			// new one is set.
			if (msg.arg1 != activity.loadToken || bm.isRecycled()) {
				if (bm != null) {
					bm.recycle();
				}
			} else {
				ImageRecycler.recycle(activity.bgView);
				activity.bgView.setImageBitmap(bm);
			}
			break;
		// 更新播放进度
		case ReadActivity.RefreshLyricProgress:
			final long timePassed = activity.updateLyricProgress();
			activity.scheduleProgressUpdate(timePassed);
			break;
		// 下载失败
		case 9:
			Toast.makeText(activity, R.string.downfaild_retry,
					Toast.LENGTH_LONG).show();
			break;
		// 下载进度
		case 10:
			// obj is the percent appended to the loading text; e.g. 45 shows the read_loading
			// string followed by 45%.
			activity.loadingProgressView.setText(activity
					.getString(R.string.read_loading) + msg.obj + "%");
			activity.loadingProgressView.setTypeface(Typeface.createFromAsset(
					activity.getAssets(), "fonts/Comic Sans MS.ttf"));
			break;
		default:
			break;
		}
	}
}
