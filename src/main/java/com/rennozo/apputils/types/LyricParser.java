/*
 * Parses karaoke.add('...'); calls out of raw text into LyricLine objects sorted by start time,
 * then answers which line covers a given time and how far through it that time lies. All parsing
 * happens once in the constructor, and the lookups only read the sorted list. An index returned by
 * findLineIndex is the one getLineProgress expects.
 */
package com.rennozo.apputils.types;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LyricParser
        implements Serializable {
    /**
     * Lazily captures the text between each karaoke.add(' and the next '); without including
     * either; the unescaped dot matches any character.
     */
    private static final Pattern LYRIC_PATTERN = Pattern.compile("(?<=karaoke.add\\(\\').*?(?=\\'\\)\\;)");
    private List lines;
    private long earliest;

    public LyricParser(String content) {
        lines = new ArrayList();
        earliest = Integer.MAX_VALUE;
        parseLyrics(content);
    }

    private void parseLyrics(String rawContent) {
        // Every space is stripped before matching, so null or space-only input leaves the list
        // empty; word gaps are rebuilt from brackets at the content step.
        if (rawContent == null || TextUtils.isEmpty(rawContent = rawContent.replaceAll(" ", "")))
            return;
        Matcher matcher = LYRIC_PATTERN.matcher(rawContent);
        while (matcher.find()) {
            String match = matcher.group();
            if (TextUtils.isEmpty(match)) {
                continue;
            }
            String lineContent[] = match.split("','");
            // A call with fewer than four fields is skipped silently; the fourth field is never
            // read.
            if (lineContent != null && lineContent.length >= 4) {
                long startTime = parseTime(lineContent[0].trim());
                long endTime = parseTime(lineContent[1].trim());
                // Spaces are already gone, so "][" becomes a space before all brackets are
                // dropped: '[Hi][there]' yields "Hi there".
                String content = lineContent[2].replaceAll("\\]\\[", " ").replaceAll("[\\]\\[]", "");
                lines.add(new LyricLine(content, startTime, endTime));
            }
        }

        Collections.sort(lines, new LineComparator(this));
    }

    /**
     * Splits on ':' and '.' and accepts "mm:ss" or "mm:ss.fff": "01:02.345" gives 62*1000+345 =
     * 62345. The third part is taken as whole milliseconds, so "01:02.5" gives 62005. Out-of-range
     * parts throw into the catch below, which, like an unparsable number or a wrong part count,
     * gives -1.
     */
    private static long parseTime(String wtime) {
        String timeParts[] = wtime.split("\\:|\\.");
        if (timeParts.length < 2)
            return -1L;
        if (timeParts.length == 2) {
            try {
                int minutes = Integer.parseInt(timeParts[0]);
                int seconds = Integer.parseInt(timeParts[1]);
                if (minutes < 0 || seconds < 0 || seconds >= 60)
                    throw new RuntimeException("\u6570\u5b57\u4e0d\u5408\u6cd5!");
                return (long) (minutes * 60 + seconds) * 1000L;
            } catch (Exception e) {
            }
            return -1L;
        }
        if (timeParts.length == 3) {
            try {
                int minutes = Integer.parseInt(timeParts[0]);
                int seconds = Integer.parseInt(timeParts[1]);
                int mills = Integer.parseInt(timeParts[2]);
                if (minutes < 0 || seconds < 0 || seconds >= 60 || mills < 0 || mills > 999)
                    throw new RuntimeException("\u6570\u5b57\u4e0d\u5408\u6cd5!");
                return (long) (minutes * 60 + seconds) * 1000L + (long) mills;
            } catch (Exception e) {
            }
            return -1L;
        } else {
            return -1L;
        }
    }

    /**
     * Fraction of the line elapsed at time. It is below 0 before the start and above 1 past the
     * end. When start equals end the result is infinite or NaN, because float division does not
     * throw.
     */
    public final float getLineProgress(long time, int index) {
        return (float) (time - ((LyricLine) lines.get(index)).getStartTime())
                / (float) (((LyricLine) lines.get(index)).getEndTime() - ((LyricLine) lines.get(index)).getStartTime());
    }

    /**
     * Scans in start-time order and returns the first line whose containsTime accepts time, or -1
     * if none does.
     */
    public final int findLineIndex(long time) {
        for (int i = 0; i < lines.size(); i++)
            if (((LyricLine) lines.get(i)).containsTime(time))
                return i;

        return -1;
    }

    /**
     * Returns the internal list itself, so changes made through it affect later lookups.
     */
    public final List getLines() {
        return lines;
    }
}
