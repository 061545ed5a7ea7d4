/*
 * Checks LyricParser on karaoke.add entries. Times become milliseconds, bracketed segments are
 * joined with spaces, and lines are sorted by start time. findLineIndex returns the line whose
 * start-to-end range, ends included, holds a time, or -1, and getLineProgress gives the fraction
 * of a line that has passed.
 */
package com.rennozo.apputils.types;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Karaoke lyrics as offline.db and the song server carry them */
@RunWith(RobolectricTestRunner.class)
public class LyricParserTest {

	/**
	 * Formats a line as "start-end text", so each assertion compares one string.
	 */
	private static String line(LyricParser p, int i) {
		LyricLine l = (LyricLine) p.getLines().get(i);
		return l.getStartTime() + "-" + l.getEndTime() + " " + l.getText();
	}

	@Test
	public void parsesKaraokeLinesInStartOrderAndFindsTheSungLine() {
		LyricParser p = new LyricParser("karaoke.add('0:01.500','0:02.900','[偷油吃，][下不来。]','700,700');\n"
				+ "karaoke.add('0:00.000','0:01.400','[小老鼠，][上灯台，]','700,700');");
		assertEquals(2, p.getLines().size());
		assertEquals("0-1400 小老鼠， 上灯台，", line(p, 0));
		assertEquals("1500-2900 偷油吃， 下不来。", line(p, 1));
		assertEquals(0, p.findLineIndex(1400));
		assertEquals(-1, p.findLineIndex(1450));
		assertEquals(1, p.findLineIndex(1500));
		assertEquals(-1, p.findLineIndex(3000));
		// Progress is time passed over line length: (700-0)/1400 = 0.5 and (1850-1500)/(2900-1500)
		// = 0.25.
		assertEquals(0.5f, p.getLineProgress(700, 0), 1e-6);
		assertEquals(0.25f, p.getLineProgress(1850, 1), 1e-6);
	}

	@Test
	public void badTimesBecomeMinusOneAndShortEntriesAreSkipped() {
		LyricParser p = new LyricParser("karaoke.add('0:05','0:61','[a]','1');"
				+ "karaoke.add('x:00.000','1:02.345','[b]','1');"
				+ "karaoke.add('0:01.1000','1:2:3.4','[c]','1');"
				+ "karaoke.add('0:01.000','0:02.000','[d]');");
		// The entry with only three fields is dropped. Sixty-one seconds, a non-numeric minute,
		// four millisecond digits and an extra colon all give -1, while '0:05' without
		// milliseconds gives 5000. The two -1 starts keep their input order, b before c, ahead of
		// 5000.
		assertEquals(3, p.getLines().size());
		assertEquals("-1-62345 b", line(p, 0));
		assertEquals("-1--1 c", line(p, 1));
		assertEquals("5000--1 a", line(p, 2));
		// Time 0 falls in b's range of -1 to 62345; a null text gives no lines, so the lookup
		// returns -1.
		assertEquals(0, p.findLineIndex(0));
		assertEquals(-1, new LyricParser(null).findLineIndex(0));
	}
}
