/*
 * Carries a song detail and its parsed lyrics from ReadDetailLoadTask to onProgressUpdate; error
 * results leave lyrics null.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import com.rennozo.android.types.ChildsongDetail;
import com.rennozo.apputils.types.LyricParser;

final class ReadLoadResult {
	final ReadActivity activity;

	ChildsongDetail detail;

	LyricParser lyrics;

	ReadLoadResult(final ReadActivity activity) {
		this.activity = activity;
	}
}
