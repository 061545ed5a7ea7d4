/*
 * Starts playback of the current song's audio. The background step derives a file name from the
 * URL via ReadActivity.getFileName and publishes it. onProgressUpdate then opens it in the music
 * service, but only if requestId still equals loadToken and the service is bound.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.rennozo.android.types.Childsong;
import com.rennozo.nurseryrhyme.baishoutongyao.R;

final class ReadTextLoadTask extends AsyncTask {
	final ReadActivity activity;

	/**
	 * 每次加载任务唯一id编号
	 */
	private int requestId;

	public ReadTextLoadTask(ReadActivity activity, int requestId) {
		this.activity = activity;
		this.requestId = requestId;
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		// The cast needs a real String[] passed to execute. A null first URL publishes nothing, so
		// the loading view shown in onPreExecute stays visible.
		String[] urls = (String[]) params;

		// 如果url为null，直接返回
		if (urls[0] == null) {
			return null;
		}

		// 获取文件名
		String fileName = ReadActivity.getFileName(urls[0]);
		this.publishProgress(new String[] { fileName });

		return null;
	}

	@Override
	protected final void onPreExecute() {
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.loadingProgressView.setText(R.string.read_loading);
		activity.loadingProgressView.setTypeface(Typeface.createFromAsset(
				activity.getAssets(), "fonts/Comic Sans MS.ttf"));
	}

	@Override
	protected final void onProgressUpdate(final Object... values) {
		final String[] result = (String[]) values;
		/*
		 * 如果当前正在等待该任务，则更新UI，否则什么都不做
		 */
		if (requestId == activity.loadToken) {
			// With no bound service the update is dropped and the loading view remains.
			if (activity.musicService != null) {
				/*
				 * 已经成功获取文件存放路径
				 */
				if (!TextUtils.isEmpty(result[0])) {
					// 播放音乐
					try {
						// The current song's getId() goes to openAndPlay along with the
						// path. It is the same value ReadPlaybackReceiver compares against the
						// "pid" extra.
						activity.musicService.openAndPlay(
								result[0],
								((Childsong) activity.songList
										.get(activity.currentIndex))
										.getId());
					} catch (final Exception e) {
						if (ReadActivity.DEBUG) {
							Log.d("ReadActivity",
									"RemoteException=" + e.getMessage());
						}
						// When playback fails to start, the loading view is hidden and prepare
						// runs, as on an empty path, but the song list is not restored.
						activity.loadingView.setVisibility(View.INVISIBLE);
						activity.prepare();
					}
				}
				/*
				 * 文件路径为空时，隐藏加载提示
				 */
				else {
					activity.loadingView.setVisibility(View.INVISIBLE);
					activity.restoreSongList();
					activity.prepare();
				}
			}
		}
	}
}
