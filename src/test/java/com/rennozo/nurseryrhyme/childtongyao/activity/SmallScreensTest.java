/*
 * Checks three small screens under Robolectric. The preference list toggles a stored flag and
 * closes on the logged-out broadcast. SearchPhotosActivity closes on the same broadcast and
 * survives the rest of its lifecycle. On the lyric test screen, the highlighted pixel count grows
 * with each 100 ms tick before wrapping. idle advances the paused main looper's clock so
 * broadcasts and timers run; idle(0) delivers only what is already queued.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** 设置界面、搜索图片界面与歌词控件试验界面 */
@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {
	static final String LOGGED_OUT = "com.rennozo.nurseryrhyme.childtongyao.intent.action.LOGGED_OUT";

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void preferenceClickSavesImageResizeAndLogoutCloses() {
		ActivityController<PreferenceActivity> controller =
				Robolectric.buildActivity(PreferenceActivity.class).setup();
		PreferenceActivity screen = controller.get();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
		ListView list = screen.getListView();
		// The first row toggles image_resize: one click stores true and a second stores false;
		// each getBoolean default is the opposite of the expected value, so a missing key fails.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(prefs.getBoolean("image_resize", false));
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertFalse(prefs.getBoolean("image_resize", true));

		screen.sendBroadcast(new Intent(LOGGED_OUT));
		// Broadcast delivery waits on the main looper, so idle(0) must run before isFinishing can
		// turn true.
		idle(0);
		assertTrue(screen.isFinishing());
		controller.pause().stop().destroy();
	}

	@Test
	public void searchPhotosClosesOnLogoutAndIsDestroyed() {
		ActivityController<SearchPhotosActivity> controller =
				Robolectric.buildActivity(SearchPhotosActivity.class).setup();
		controller.get().sendBroadcast(new Intent(LOGGED_OUT));
		idle(0);
		assertTrue(controller.get().isFinishing());
		// onDestroy unregisters the receiver, which throws if onCreate never registered it
		controller.pause().stop().destroy();
		assertTrue(controller.get().isDestroyed());
	}

	/** 每 100 ms 唱过的部分多 0.1 行，到头后回到开头 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void lrcWidgetSingsMoreOfTheLineEachTickAndWraps() {
		TestLrcWidght screen = Robolectric.buildActivity(TestLrcWidght.class).setup().get();
		// Eleven samples taken 100 ms apart: samples 0 to 9 must rise strictly, and sample 10 must
		// equal sample 0 because the line has wrapped after ten ticks.
		int[] sung = new int[11];
		for (int i = 0; i < sung.length; i++) {
			idle(100);
			sung[i] = sungPixels(screen.lrcView);
		}
		for (int i = 1; i < 10; i++) {
			assertTrue(sung[i] > sung[i - 1]);
		}
		assertEquals(sung[0], sung[10]);
	}

	/** 以高亮色(不透明)画出的像素数 */
	static int sungPixels(TextView view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The highlight colour is forced to full alpha; only pixels matching it exactly are
		// counted, so antialiased edges blended with the background are left out.
		int sung = view.getHighlightColor() | 0xff000000, n = 0;
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				n += bitmap.getPixel(x, y) == sung ? 1 : 0;
			}
		}
		return n;
	}
}
