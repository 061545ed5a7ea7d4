/*
 * Loads one song's detail, lyrics and background image for the reader. The detail and the parsed
 * lyrics are published to onProgressUpdate, which updates the UI only if requestId still equals
 * the activity's loadToken. The bitmap goes separately to the activity's handler as message 3,
 * tagged with the same id. Thread interruption, as set by cancel(true), is checked between the
 * slow steps, so a superseded load stops early. Nothing is returned through onPostExecute.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.rennozo.android.types.ChildsongDetail;
import com.rennozo.apputils.types.LyricParser;
import com.rennozo.apputils.util.ErrorMessages;
import com.rennozo.nurseryrhyme.baishoutongyao.R;

final class ReadDetailLoadTask extends AsyncTask {
	final ReadActivity activity;

	/** 每次加载任务唯一id编号，与ReadActivity的loadToken对应 */
	private int requestId;

	/**
	 * 构造函数
	 * 
	 * @param activity
	 *            Activity实例对象
	 * @param requestId
	 *            每次加载任务唯一id编号
	 */
	public ReadDetailLoadTask(ReadActivity activity, int requestId) {
		this.activity = activity;
		this.requestId = requestId;
	}

	private Void loadDetail(final String... params) {
		// params[0] is the key passed to whichever store or repository supplies the detail.
		if (params == null || params.length < 1) {
			throw new RuntimeException("params == null || params.length < 1");
		}

		final ReadLoadResult result = new ReadLoadResult(activity);

		try {

			ChildsongDetail detail;
			// Collect mode reads favorites and offline mode reads offline.db. Both mark the detail
			// "000000", so onProgressUpdate passes it to setSongInfo.
			if (activity.collectMode) {
				// A null detail from either store throws at setInfoCode and ends in the catch
				// below as an error result.
				detail = activity.favoriteStore.getDetail(params[0]);
				detail.setInfoCode("000000");
			} else if (activity.offline) {
				detail = activity.offlineStore.getDetail(params[0]);
				detail.setInfoCode("000000");
			} else {
				detail = activity.repository.getChildsongDetail(params[0]);
			}

			if (Thread.currentThread().isInterrupted()) {
				if (ReadActivity.DEBUG) {
					Log.d("ReadActivity",
							"Thread.currentThread().isInterrupted()");
				}
				return null;
			}

			// Text and lyrics are published before the image is fetched, so they can show while
			// the background loads.
			result.detail = detail;
			// LyricParser runs here on the worker thread, so a parse failure is also reported as
			// an 888888 error.
			result.lyrics = new LyricParser(detail.getLrc());
			publishProgress(new ReadLoadResult[] { result });

			if (Thread.currentThread().isInterrupted()) {
				if (ReadActivity.DEBUG) {
					Log.d("ReadActivity",
							"Thread.currentThread().isInterrupted()");
				}
				return null;
			}

			final Bitmap bitmap = activity.getBackgroundBitmap(detail.getImageUrl());
			if (Thread.currentThread().isInterrupted()) {
				if (ReadActivity.DEBUG) {
					Log.d("ReadActivity",
							"Thread.currentThread().isInterrupted()");
				}
				// The bitmap is recycled here because nothing else will receive it once the task
				// stops.
				if (bitmap != null) {
					bitmap.recycle();
				}
				return null;
			}

			if (bitmap != null) {
				// arg1 carries requestId, so ReadHandler can discard an image from a stale load.
				final Message message = activity.handler.obtainMessage(
						3, requestId, 0,
						bitmap);
				activity.handler.sendMessage(message);
			}
		} catch (final Exception e) {
			if (ReadActivity.DEBUG) {
				Log.d("ReadActivity", "exception=" + e.getMessage());
			}
			// Any failure is reported as a "888888" detail carrying the error text in audioUrl.
			// onProgressUpdate shows that text as a toast. A new result is sent, because the one
			// already published may not have been shown yet.
			final ChildsongDetail detail = new ChildsongDetail();
			detail.setInfoCode("888888");
			detail.setAudioUrl(ErrorMessages.getErrorMessage(e));
			final ReadLoadResult error = new ReadLoadResult(activity);
			error.detail = detail;
			publishProgress(new ReadLoadResult[] { error });
		}
		return null;
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		// The cast needs execute to be given a real String[]. Loose arguments on this raw
		// AsyncTask arrive as Object[] and throw ClassCastException.
		return loadDetail((String[]) params);
	}

	@Override
	protected final void onPreExecute() {
		// Runs on the UI thread before the load. The loading view stays up until a matching
		// progress update hides it.
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.loadingProgressView.setText(R.string.load_wait);
		activity.loadingProgressView.setTypeface(Typeface.createFromAsset(
				activity.getAssets(), "fonts/Comic Sans MS.ttf"));
	}

	@Override
	protected final void onProgressUpdate(final Object... values) {
		final ReadLoadResult[] result = (ReadLoadResult[]) values;
		/*
		 * 如果当前正在等待该任务，则更新UI，否则什么都不做
		 */
		if (requestId == activity.loadToken) {
			final ReadLoadResult ret = result[0];
			// The loading view is hidden for success and error codes alike, and the float button
			// is re-enabled afterwards.
			activity.loadingView.setVisibility(View.GONE);
			// Any info code not listed here falls through to exception_601.
			if ("000000".equals(ret.detail.getInfoCode())) {
				activity.setSongInfo(ret);
			} else if ("888888".equals(ret.detail.getInfoCode())) {
				Toast.makeText(activity, ret.detail.getAudioUrl(),
						Toast.LENGTH_LONG).show();
			} else if ("201".equals(ret.detail.getInfoCode())) {
				Toast.makeText(activity, R.string.exception_201,
						Toast.LENGTH_LONG).show();
			} else if ("500".equals(ret.detail.getInfoCode())) {
				Toast.makeText(activity, R.string.exception_500,
						Toast.LENGTH_LONG).show();
			} else if ("501".equals(ret.detail.getInfoCode())) {
				Toast.makeText(activity, R.string.exception_501,
						Toast.LENGTH_LONG).show();
			} else if ("503".equals(ret.detail.getInfoCode())) {
				Toast.makeText(activity, R.string.exception_503,
						Toast.LENGTH_LONG).show();
			} else if ("600".equals(ret.detail.getInfoCode())) {
				Toast.makeText(activity, R.string.exception_600,
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(activity, R.string.exception_601,
						Toast.LENGTH_LONG).show();
			}
			activity.enableFloatButton();
		}
	}

}
