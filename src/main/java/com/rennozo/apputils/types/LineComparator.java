package com.rennozo.apputils.types;

import java.util.Comparator;

/**
 * Orders lines by start time, earliest first. Lines whose start failed to parse (-1) come before
 * all others.
 */
final class LineComparator
        implements Comparator {
    final LyricParser owner;

    LineComparator(LyricParser lyricparser) {
        owner = lyricparser;
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        LyricLine lyricline = (LyricLine) obj;
        LyricLine lyricline1 = (LyricLine) obj1;
        return (int) (lyricline.getStartTime() - lyricline1.getStartTime());
    }
}
