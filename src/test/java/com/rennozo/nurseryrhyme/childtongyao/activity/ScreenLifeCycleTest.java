/*
 * Runs the home screen, the reader and the favourites screen through Robolectric's full lifecycle.
 * Each next screen is built from the intent the previous one started, rather than being launched.
 * started polls the shadow application's started-activity queue for up to 600 rounds, about 30 s.
 * Each round advances the looper 50 ms of clock and sleeps 50 ms of real time; a null result means
 * nothing started.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.rennozo.nurseryrhyme.baishoutongyao.R;
import com.rennozo.nurseryrhyme.childtongyao.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import songserver.WithSongServer;

/** With the analytics stand-ins, the home screen, reader and favourites live their whole life. */
@RunWith(RobolectricTestRunner.class)
public class ScreenLifeCycleTest extends WithSongServer {

	private static Intent started() throws Exception {
		for (int i = 0; i < 600; i++) {
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		return null;
	}

	@Test
	public void homeReaderAndFavouritesRunFromCreateToDestroy() throws Exception {
		AppStart.launch();
		ActivityController<IndexActivity> home = Robolectric.buildActivity(IndexActivity.class,
				started()).setup();
		assertNotNull(AppStart.runUntil(home.get(), a -> !AppStart.pageTitles(a).isEmpty(), 10000));
		// Bubble 1 starts the reader and the collect button starts the favourites screen; each
		// intent is taken off the queue before the next click, so read and collect cannot be
		// swapped.
		home.get().switcher.getCurrentView().findViewById(R.id.bt_bubble1).performClick();
		Intent read = started();
		home.get().findViewById(R.id.collect_btn).performClick();
		Intent collect = started();
		// The home screen is destroyed before the other screens are built, so they run without it.
		home.pause().stop().destroy();
		assertTrue(home.get().isDestroyed());

		for (Intent intent : new Intent[] { read, collect }) {
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(Class.forName(
					intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
			screen.pause();
			// Both screens are already finishing right after pause, before stop is reached.
			assertTrue(screen.get().isFinishing());
			screen.stop().destroy();
			assertTrue(screen.get().isDestroyed());
		}
		assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
		assertEquals(CollectActivity.class.getName(), collect.getComponent().getClassName());
	}
}
