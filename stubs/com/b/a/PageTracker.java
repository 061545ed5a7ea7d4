// Stand-in for the page-tracking entry points of an outside analytics SDK, called from a screen's
// onCreate, onResume and onPause. Nothing is sent anywhere; each screen's visible time is added up
// in memory.
package com.b.a;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class PageTracker {
	private static final Map<String, Long> resumedAt = new HashMap<String, Long>();
	private static final Map<String, Long> visibleMillis = new HashMap<String, Long>();

	/** Pause: ends the screen's visible stretch begun by onResume. */
	public static synchronized void onPause(Context context) {
		String screen = context.getClass().getName();
		Long start = resumedAt.remove(screen);
		if (start != null) {
			Long total = visibleMillis.get(screen);
			visibleMillis.put(screen, (total == null ? 0L : total) + System.currentTimeMillis() - start);
		}
	}

	/** Resume: starts a visible stretch. */
	public static synchronized void onResume(Context context) {
		resumedAt.put(context.getClass().getName(), System.currentTimeMillis());
	}

	/** Create: enters the screen with no visible time yet. */
	public static synchronized void onCreate(Context context) {
		String screen = context.getClass().getName();
		if (!visibleMillis.containsKey(screen))
			visibleMillis.put(screen, 0L);
	}
}
