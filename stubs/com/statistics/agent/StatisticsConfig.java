// Stand-in for the settings of the outside statistics-agent analytics SDK.
package com.statistics.agent;

public final class StatisticsConfig {
	/** While false, StatisticsAgent records nothing. */
	public static boolean enabled = false;
}
