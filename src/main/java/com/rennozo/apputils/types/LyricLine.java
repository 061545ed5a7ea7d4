/*
 * Immutable: all three fields are final and are set once in the constructor, and the class can be
 * written with Java serialization.
 */
package com.rennozo.apputils.types;

import java.io.Serializable;

/**
 * One lyric line and the time span, in milliseconds, in which it is sung.
 */
public final class LyricLine
        implements Serializable {
    private final String text;
    private final long startTime;
    private final long endTime;

    public LyricLine(String text, long startTime, long endTime) {
        this.text = text;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public final String getText() {
        return text;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final long getEndTime() {
        return endTime;
    }

    /**
     * Both ends count, so at a shared boundary the earlier line still holds the time.
     */
    public final boolean containsTime(long time) {
        // For a line from 1000 to 3000, the times 1000 and 3000 both give true and 3001 gives
        // false. A line whose startTime is after its endTime contains no time.
        return time >= startTime && time <= endTime;
    }
}
