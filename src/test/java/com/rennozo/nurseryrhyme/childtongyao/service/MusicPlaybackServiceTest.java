/*
 * Creates MusicPlaybackService with Robolectric and drives it through two MusicPlaybackControl
 * clients over one binder: the stub itself and a MusicPlaybackProxy wrapping it. Each looped test
 * runs both clients against the same service state, so the second client starts where the first
 * left off. ShadowMediaPlayer gives every source 2000 ms and records each created player's shadow,
 * so a test can raise errors on the newest player. broadcasts idles the looper, lists the
 * service's intents as action suffix and pid, then clears them, so each call sees only what was
 * sent since the previous call.
 */
package com.rennozo.nurseryrhyme.childtongyao.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The playback service, bound as ReadActivity binds it: every call both through the in-process
 * binder (what MusicPlaybackStub.asInterface gives in the app's process) and through
 * MusicPlaybackProxy's Parcel path over the same binder.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPlaybackServiceTest {
	private static final String ACTION = "com.rennozo.nurseryrhyme.childtongyao.";
	private final Application app = RuntimeEnvironment.getApplication();
	private MusicPlaybackService service;
	private MusicPlaybackControl[] clients;
	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	@Before
	public void bind() {
		// The device can play the app's audio: 2 s each
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		service = Robolectric.buildService(MusicPlaybackService.class).create().get();
		MusicPlaybackStub binder = (MusicPlaybackStub) service.onBind(new Intent(app, MusicPlaybackService.class));
		// asInterface must return the binder itself, the in-process case, for clients[0] to match
		// what the app receives.
		assertSame(binder, MusicPlaybackStub.asInterface(binder));
		clients = new MusicPlaybackControl[] { binder, new MusicPlaybackProxy(binder) };
	}

	private static void run(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The broadcasts sent since the last call, as "action pid" */
	private List<String> broadcasts() {
		run(0);
		List<String> sent = new ArrayList<String>();
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			// Strips the shared action prefix, so an entry reads as playstatechanged 1003.
			sent.add(i.getAction().replace(ACTION, "") + " " + i.getStringExtra("pid"));
		}
		shadowOf(app).clearBroadcastIntents();
		return sent;
	}

	@Test
	public void openAndPlayPausePlaySeekAndStop() throws Exception {
		for (MusicPlaybackControl c : clients) {
			c.openAndPlay("dalaohu.mp3", "1003");
			assertTrue(c.isPlaying());
			assertEquals(Arrays.asList("playstatechanged 1003", "metachanged 1003"), broadcasts());
			assertEquals("dalaohu.mp3", c.getPath());
			assertEquals(2000, c.getDuration());
			run(500);
			assertEquals(500, c.getPosition());
			c.pause();
			// A second pause sends no second broadcast: after both pauses the list holds one
			// entry.
			c.pause();
			assertFalse(c.isPlaying());
			assertEquals(Arrays.asList("playstatechanged 1003"), broadcasts());
			run(300);
			assertEquals(500, c.getPosition());
			c.play();
			assertTrue(c.isPlaying());
			assertEquals(Arrays.asList("playstatechanged 1003"), broadcasts());
			// seekTo clamps and returns the position it reached: -5 gives 0, 99999 gives the 2000
			// ms duration, and 300 is returned unchanged.
			assertEquals(0, c.seekTo(-5));
			assertEquals(2000, c.seekTo(99999));
			assertEquals(300, c.seekTo(300));
			run(0);
			assertEquals(300, c.getPosition());
			c.stop();
			assertFalse(c.isPlaying());
			assertNull(c.getPath());
			// After stop, every query returns -1 or null, and seekTo does nothing and returns -1.
			assertEquals(-1, c.getPosition());
			assertEquals(-1, c.getDuration());
			assertEquals(-1, c.seekTo(100));
		}
	}

	@Test
	public void openFileAndOpenTrackWithIdPrepareWithoutPlaying() throws Exception {
		for (MusicPlaybackControl c : clients) {
			// openTrackWithId prepares the track without starting it, and nothing is broadcast
			// until play.
			c.openTrackWithId("xiaobaitu.mp3", "1004");
			assertFalse(c.isPlaying());
			assertEquals("xiaobaitu.mp3", c.getPath());
			assertEquals(2000, c.getDuration());
			assertEquals(Arrays.asList(), broadcasts());
			c.play();
			assertEquals(Arrays.asList("playstatechanged 1004"), broadcasts());
			// An audio file the app does not hold fails to open
			c.openTrackWithId("missing.mp3", "9");
			assertEquals("播放失败", ShadowToast.getTextOfLatestToast());
			assertFalse(c.isPlaying());
			assertNull(c.getPath());
			assertEquals(-1, c.getDuration());
			// openFile keeps the last id
			c.setMode(2);
			assertEquals(2, c.getMode());
			c.openFile("/sdcard/ladaju.mp3");
			assertEquals(0, c.getMode());
			assertEquals("/sdcard/ladaju.mp3", c.getPath());
			assertFalse(c.isPlaying());
			// openFile takes no id, so its completion broadcast carries 9, the id from the failed
			// missing.mp3.
			assertEquals(Arrays.asList("asyncopencomplete 9"), broadcasts());
		}
	}

	@Test
	public void theEndOfATrackBroadcastsPlaybackCompleteWithItsId() throws Exception {
		for (MusicPlaybackControl c : clients) {
			c.openAndPlay("ladaju.mp3", "1005");
			broadcasts();
			// 2100 ms passes the 2000 ms end of the track, so completion has fired.
			run(2100);
			assertFalse(c.isPlaying());
			assertEquals(Arrays.asList("playbackcomplete 1005"), broadcasts());
		}
	}

	@Test
	public void aPausedTrackIsOpenedAgainWhenTheMediaServerDies() throws Exception {
		MusicPlaybackControl c = clients[0];
		c.openAndPlay("ladaju.mp3", "1005");
		run(500);
		c.pause();
		// The media server dies; two seconds later the paused track is opened on a new player
		players.get(players.size() - 1).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
		run(2000);
		assertEquals("ladaju.mp3", c.getPath());
		assertEquals(2000, c.getDuration());
		c.play();
		assertTrue(c.isPlaying());
	}

	@Test
	public void aMediaEjectStopsPlayback() throws Exception {
		clients[0].openAndPlay("ladaju.mp3", "1005");
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.parse("file:///sdcard")));
		run(0);
		assertFalse(service.isPlaying());
		assertNull(service.getPath());
	}

	@Test
	public void anIdleServiceStopsItselfAMinuteAfterPlaybackEndsOnceUnbound() throws Exception {
		MusicPlaybackControl c = clients[0];
		c.openAndPlay("ladaju.mp3", "1005");
		c.pause();
		// 61 s pass while the service is paused but bound, longer than a minute, and it does not
		// stop.
		run(61000);
		assertFalse("a bound service stays", shadowOf(service).isStoppedBySelf());
		c.play();
		// onUnbind returns true, asking for onRebind on a later bind.
		assertTrue(service.onUnbind(new Intent()));
		assertFalse("a playing service stays", shadowOf(service).isStoppedBySelf());
		c.pause();
		// 59 s and then 2 s more: the stop falls between 59 and 61 s after the pause.
		run(59000);
		assertFalse(shadowOf(service).isStoppedBySelf());
		run(2000);
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}
