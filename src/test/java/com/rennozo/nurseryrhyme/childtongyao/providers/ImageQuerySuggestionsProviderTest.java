/*
 * Registers ImageQuerySuggestionsProvider with Robolectric and saves two queries through
 * SearchRecentSuggestions under its AUTHORITY and MODE. It then reads them back through the
 * content resolver: the suggestions table holds both, and the search-suggest query path filters
 * them by the typed text. column collects one named column from every row of a query, and
 * try-with-resources closes the cursor.
 */
package com.rennozo.nurseryrhyme.childtongyao.providers;

import static org.junit.Assert.assertEquals;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.SearchRecentSuggestions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** 最近的搜索词存在本提供者的 authority 下，搜索框按输入取回 */
@RunWith(RobolectricTestRunner.class)
public class ImageQuerySuggestionsProviderTest {
	private static final String BASE = "content://" + ImageQuerySuggestionsProvider.AUTHORITY + "/";

	@Test
	public void recentQueriesAreKeptUnderItsAuthority() throws Exception {
		Robolectric.setupContentProvider(ImageQuerySuggestionsProvider.class);
		SearchRecentSuggestions recent = new SearchRecentSuggestions(RuntimeEnvironment.getApplication(),
				ImageQuerySuggestionsProvider.AUTHORITY, ImageQuerySuggestionsProvider.MODE);
		recent.saveRecentQuery("小白兔", null);
		recent.saveRecentQuery("拉大锯", null);
		// saveRecentQuery writes from a thread of its own
		List<String> kept = new ArrayList<String>();
		// Polls up to 100 times at 20 ms, about two seconds, until both rows appear.
		for (int i = 0; i < 100 && kept.size() < 2; i++) {
			Thread.sleep(20);
			kept = column(BASE + "suggestions", null, "query");
		}
		// Rows come back in no fixed order, so they are sorted into natural string order before
		// the comparison.
		kept.sort(null);
		assertEquals(List.of("小白兔", "拉大锯"), kept);
		// With the argument 拉, only 拉大锯 matches, and its text comes back in the
		// SUGGEST_COLUMN_QUERY column.
		assertEquals(List.of("拉大锯"), column(BASE + SearchManager.SUGGEST_URI_PATH_QUERY,
				new String[] { "拉" }, SearchManager.SUGGEST_COLUMN_QUERY));
	}

	private static List<String> column(String uri, String[] args, String name) {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		List<String> values = new ArrayList<String>();
		try (Cursor cursor = resolver.query(Uri.parse(uri), null, null, args, null)) {
			while (cursor.moveToNext()) {
				values.add(cursor.getString(cursor.getColumnIndexOrThrow(name)));
			}
		}
		return values;
	}
}
