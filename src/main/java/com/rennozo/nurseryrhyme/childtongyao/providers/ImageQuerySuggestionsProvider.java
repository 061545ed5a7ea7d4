/*
 * Backs recent-query search suggestions: the constructor hands the framework this authority and
 * DATABASE_MODE_QUERIES, so only the query text is stored.
 */
package com.rennozo.nurseryrhyme.childtongyao.providers;

import android.content.SearchRecentSuggestionsProvider;

public class ImageQuerySuggestionsProvider extends SearchRecentSuggestionsProvider {
	public static final String AUTHORITY = "com.xunjie.pengyou.providers.ImageQuerySuggestionsProvider";
	public static final int MODE = DATABASE_MODE_QUERIES;

	public ImageQuerySuggestionsProvider() {
		setupSuggestions(AUTHORITY, MODE);
	}
}
