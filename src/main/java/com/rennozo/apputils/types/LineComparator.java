/*
 * Orders LyricLine objects by ascending start time when LyricParser sorts its lines; the sign of
 * the start-time difference, cast to int, gives the order.
 */
package com.rennozo.apputils.types;

import java.util.Comparator;

final class LineComparator
        implements Comparator {
    final LyricParser owner;

    LineComparator(LyricParser parser) {
        owner = parser;
    }

    @Override
    public final int compare(Object first, Object second) {
        LyricLine firstLine = (LyricLine) first;
        LyricLine secondLine = (LyricLine) second;
        return (int) (firstLine.getStartTime() - secondLine.getStartTime());
    }
}
