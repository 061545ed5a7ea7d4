// Stand-in for the outside statistics-agent analytics SDK. It has no network: calls are queued in
// memory as events (while StatisticsConfig.enabled) and flush empties the queue.
package com.statistics.agent;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class StatisticsAgent {
	private static final List<String> pending = new ArrayList<String>();

	public static void init(Context context) {
		record("init", context);
	}

	public static void setup(Context context) {
		record("setup", context);
	}

	public static void start() {
		record("start", null);
	}

	public static void track(Context context) {
		record("track", context);
	}

	public static synchronized void flush() {
		pending.clear();
	}

	public static void register(Context context) {
		record("register", context);
	}

	private static synchronized void record(String event, Context context) {
		if (StatisticsConfig.enabled)
			pending.add(System.currentTimeMillis() + " " + event
					+ (context == null ? "" : " " + context.getClass().getName()));
	}
}
