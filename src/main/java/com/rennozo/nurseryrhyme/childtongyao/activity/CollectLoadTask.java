/*
 * Loads all favorite songs off the UI thread and hands them to onSongsLoaded. A null result,
 * including one left by a swallowed exception, shows a database error toast instead.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.rennozo.apputils.types.TaggedList;
import com.rennozo.nurseryrhyme.baishoutongyao.R;

final class CollectLoadTask extends AsyncTask {
	final CollectActivity activity;

	CollectLoadTask(final CollectActivity activity) {
		this.activity = activity;
	}

	private TaggedList loadCollection() {
		TaggedList collection = null;
		try {

			// Any exception is caught and logged only when CollectActivity.debug is set, which
			// leaves collection null.
			collection = activity.favoriteStore.getAllChildSongs();
		} catch (final Exception e) {
			if (CollectActivity.debug) {
				Log.d("CollectActivity", "Exception = " + e.getMessage());
			}
		}
		return collection;
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		return loadCollection();
	}

	@Override
	protected final void onPostExecute(final Object result) {
		final TaggedList collection = (TaggedList) result;
		if (collection != null) {
			activity.onSongsLoaded(collection);
		} else {
			Toast.makeText(activity, R.string.database_operating_errors,
					Toast.LENGTH_LONG).show();
		}
	}

}
