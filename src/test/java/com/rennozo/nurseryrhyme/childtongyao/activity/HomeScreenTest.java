/*
 * Opens IndexActivity in one of two ways. With the OFFLINE extra it reads offline.db, copied from
 * assets; without the extra it loads songs from a stub song server on port 8080. Each test waits
 * until page titles appear, then checks music and thumbnails, page turning by buttons and flings,
 * and the reader intent that a bubble sends. Other tests cover the setup, favourites and exit
 * paths and the toast for each failed server answer. Media players are stubbed through
 * ShadowMediaPlayer and recorded in players so their states can be checked.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import static com.rennozo.nurseryrhyme.childtongyao.AppStart.pageTitles;
import static com.rennozo.nurseryrhyme.childtongyao.AppStart.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.rennozo.android.types.Childsong;
import com.rennozo.apputils.types.SongInfo;
import com.rennozo.apputils.widget.GestureViewSwitcher;
import com.rennozo.nurseryrhyme.baishoutongyao.R;
import com.rennozo.nurseryrhyme.childtongyao.ChildTongYao;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import songserver.SongServer;

/** IndexActivity as MainActivity opens it (offline) and without the extra (from the song server) */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	/**
	 * Ten offline songs: six bubbles on page 1 and four on page 2.
	 */
	private static final List<String> PAGE1 = Arrays.asList("小老鼠上灯台", "摇到外婆桥", "上山打老虎", "小白兔", "拉大锯", "排排坐");
	private static final List<String> PAGE2 = Arrays.asList("两只老虎", "虫虫飞", "月亮走我也走", "小皮球");
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Holds every player the app creates, added by the create listener; copy-on-write lets streams
	 * read it while new players are added.
	 */
	private final List<MediaPlayer> players = new CopyOnWriteArrayList<MediaPlayer>();
	/**
	 * Kept so tests can pause and resume the home screen.
	 */
	private ActivityController<IndexActivity> controller;
	/**
	 * Both servers are stopped in tearDown when set.
	 */
	private SongServer songs;
	private HttpServer own;

	@Before
	public void setUp() throws Exception {
		// Every source gets 2000 ms of media and no preparation delay, so the players the app
		// creates can prepare and start.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// This static flag is reset before every test.
		ChildTongYao.initialized = false;
		File db = app.getDatabasePath("offline.db"); // as MainActivity leaves it
		db.getParentFile().mkdirs();
		// Replaces any copy left by an earlier test.
		try (InputStream in = app.getAssets().open("offline.db")) {
			Files.copy(in, db.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	@After
	public void tearDown() {
		// The static navigation flag is cleared so it does not carry into the next test.
		IndexActivity.inAppNavigation = false;
		// Stopping the servers frees their ports for the next test.
		if (songs != null) songs.stop();
		if (own != null) own.stop(0);
	}

	private IndexActivity open(boolean offline) {
		Intent intent = new Intent(app, IndexActivity.class);
		if (offline) intent.putExtra(StartupTest.OFFLINE, true);
		controller = Robolectric.buildActivity(IndexActivity.class, intent).setup();
		return controller.get();
	}

	private IndexActivity shown(boolean offline) throws Exception {
		IndexActivity home = open(offline);
		// Fails if no titles appear within 20 s.
		assertNotNull(runUntil(home, a -> !pageTitles(a).isEmpty(), 20000));
		return home;
	}

	/** A fling of dx px from the first bubble, as touch events on the switcher; its move leaves the bubble. */
	private static void fling(GestureViewSwitcher switcher, int dx) {
		shadowOf(Looper.getMainLooper()).idle(); // lays out the page shown last
		View bubble = switcher.getCurrentView().findViewById(R.id.bt_bubble1);
		// The bubble's centre is taken in its parent's coordinates and dispatched straight to the
		// switcher.
		float x = (bubble.getLeft() + bubble.getRight()) / 2f, y = bubble.getTop() + bubble.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 3; i++) {
			// Sends down, a move by dx / 2 and an up at dx, 10 ms apart; with dx = 250 the finger
			// moves 125 px and then 250 px right.
			switcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], x + dx * i / 2f, y, 0));
		}
	}

	@Test
	public void offlineSongsShowWithMusicAndThumbnails() throws Exception {
		IndexActivity home = shown(true);
		assertEquals(PAGE1, pageTitles(home));
		// Background music is running: some player is looping and started.
		assertTrue(players.stream().anyMatch(p -> p.isLooping() && shadowOf(p).getState() == State.STARTED));
		assertNotNull(runUntil(home, a -> {
			for (int i = 0; i < 6; i++) {
				// Each of the six thumbnails must be loaded and must not be the error image.
				if (home.songAdapter.getBitmap(i) == null || home.songAdapter.getBitmap(i) == home.songAdapter.getErrorBitmap())
					return false;
			}
			return true;
		}, 20000));
	}

	@Test
	public void songServerFillsTheHomeScreenWithoutTheExtra() throws Exception {
		// With no offline.db, the songs must come from the server.
		app.deleteDatabase("offline.db");
		songs = SongServer.start(8080);
		assertEquals(PAGE1, pageTitles(shown(false)));
	}

	@Test
	public void pagesTurnByButtonAndFlingAndStopAtTheEdges() throws Exception {
		IndexActivity home = shown(true);
		GestureViewSwitcher switcher = (GestureViewSwitcher) home.findViewById(R.id.switcher_view);
		home.findViewById(R.id.next_page_btn).performClick();
		assertEquals(PAGE2, pageTitles(home));
		// Page 2 holds four songs, so bubbles 5 and 6 are hidden.
		assertEquals(View.GONE, switcher.getCurrentView().findViewById(R.id.bt_bubble5).getVisibility());
		assertEquals(View.GONE, switcher.getCurrentView().findViewById(R.id.bt_bubble6).getVisibility());
		// Cleared so that the next assertion proves the press at the edge started an animation of
		// its own.
		switcher.clearAnimation();
		home.findViewById(R.id.next_page_btn).performClick();
		assertEquals(app.getString(R.string.last_page), ShadowToast.getTextOfLatestToast());
		assertNotNull(switcher.getAnimation());
		assertEquals(PAGE2, pageTitles(home));

		// A rightward fling goes back one page.
		fling(switcher, 250);
		assertEquals(PAGE1, pageTitles(home));
		switcher.clearAnimation();
		// Already on page 1, another rightward fling only shows a toast and animates.
		fling(switcher, 250);
		assertEquals(app.getString(R.string.first_page), ShadowToast.getTextOfLatestToast());
		assertNotNull(switcher.getAnimation());
		fling(switcher, -250);
		assertEquals(PAGE2, pageTitles(home));
		home.findViewById(R.id.pre_page_btn).performClick();
		assertEquals(PAGE1, pageTitles(home));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity()); // no fling clicked a bubble
	}

	/** songs.xml twice: 20 songs, and the third page is filled as the one it shows */
	@Test
	public void thirdPageShowsItsOwnSongs() throws Exception {
		app.deleteDatabase("offline.db");
		// Appends every song element again before the closing tag, which makes 20 songs.
		String xml = new String(Files.readAllBytes(Paths.get("stubs/songserver/songs.xml")), StandardCharsets.UTF_8);
		Path twice = Files.createTempFile("songs", ".xml");
		Files.write(twice, xml.replace("</songserver>", xml.substring(xml.indexOf("<song "),
				xml.indexOf("</songserver>")) + "</songserver>").getBytes(StandardCharsets.UTF_8));
		// The server also serves images from the app's imagemp3 assets.
		songs = SongServer.start(8080, twice, Paths.get("src/main/assets/imagemp3"));
		IndexActivity home = shown(false);
		home.findViewById(R.id.next_page_btn).performClick();
		home.findViewById(R.id.next_page_btn).performClick();
		// Page 3 holds list positions 12 to 17, which are the third to eighth songs of the second
		// copy.
		assertEquals(Arrays.asList("上山打老虎", "小白兔", "拉大锯", "排排坐", "两只老虎", "虫虫飞"), pageTitles(home));
	}

	@Test
	public void bubbleOpensReaderOnItsSongWithTheWholeListAndKeepsTheProcess() throws Exception {
		IndexActivity home = shown(true);
		home.findViewById(R.id.next_page_btn).performClick();
		GestureViewSwitcher switcher = (GestureViewSwitcher) home.findViewById(R.id.switcher_view);
		// Page 2's second bubble is index 6 + 1 = 7, 虫虫飞, the second title of PAGE2.
		switcher.getCurrentView().findViewById(R.id.bt_bubble2).performClick();
		// The click plays a sound.
		assertEquals(State.STARTED, shadowOf(home.clickSound).getState());
		Intent read = shadowOf(app).getNextStartedActivity();
		assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
		assertEquals(7, read.getIntExtra("com.rennozo.nurseryrhyme.childtongyao.intent.extra.CHILDSONG_CURRENT_INDEX", -1));
		List<Childsong> list = read.getParcelableArrayListExtra("com.rennozo.nurseryrhyme.childtongyao.intent.extra.CHILDSONG_LIST");
		assertEquals(10, list.size());
		assertEquals("虫虫飞", list.get(7).getTitle());
		// The offline extra is passed on to the reader.
		assertTrue(read.getBooleanExtra(StartupTest.OFFLINE, false));
		controller.pause();
		// Leaving for the reader must not kill the process, but the music stops.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		assertFalse(players.stream().anyMatch(p -> shadowOf(p).getState() == State.STARTED)); // music stops
	}

	@Test
	public void setupFavouritesAndBackOpenTheirScreens() throws Exception {
		IndexActivity home = shown(true);
		View setup = home.findViewById(R.id.setup_btn);
		setup.performClick();
		Dialog volume = ShadowDialog.getLatestDialog();
		assertTrue(volume instanceof ReadPoetryDialog && volume.isShowing());
		WindowManager.LayoutParams at = volume.getWindow().getAttributes(); // offset from the screen centre
		// The dialog is offset from the screen centre to the button's centre; for example, a
		// button centred at 100 px on a 480 px display gives x = 100 - 240 = -140.
		assertEquals((setup.getLeft() + setup.getRight()) / 2 - home.getWindowManager().getDefaultDisplay().getWidth() / 2, at.x);
		// The dialog sits lower than the button's centre.
		assertTrue(at.y > (setup.getTop() + setup.getBottom()) / 2 - home.getWindowManager().getDefaultDisplay().getHeight() / 2);
		volume.dismiss();

		home.findViewById(R.id.collect_btn).performClick();
		assertEquals(CollectActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		controller.pause();
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		controller.resume();
		assertEquals(4, players.size()); // the players of the first resume are released
		// The two players created by this resume are the only ones not in the END state.
		assertEquals(2, players.stream().filter(p -> shadowOf(p).getState() != State.END).count());

		home.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.indexactivity_dialog_exit_message), shadowOf(exit).getMessage().toString());
		// Confirming the exit kills the process once the main looper runs the posted work.
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void failedLoadsToastTheirCodeAndAskWithTheDeviceRecord() throws Exception {
		// The static device record is changed for this test and restored in finally.
		SongInfo device = ChildTongYao.deviceInfo;
		String deviceId = device.getDeviceId(), imageSize = device.getImageSize();
		device.setDeviceId("device-9");
		device.setImageSize("800x480");
		try {
			List<String> queries = new CopyOnWriteArrayList<String>();
			String[] body = new String[1];
			// Each case sets body[0] before opening the screen, and queries is read back
			// afterwards.
			own = StartupTest.answer(body, queries);
			String[][] cases = { { "201", app.getString(R.string.exception_201) }, { "500", app.getString(R.string.exception_500) },
					{ "501", app.getString(R.string.exception_501) }, { "503", app.getString(R.string.exception_503) },
					{ "600", app.getString(R.string.exception_600) }, { "777", "服务器端错误" } };
			// Each infocode gets a fresh home screen; 777 has no string of its own and must give
			// the generic text.
			for (String[] c : cases) {
				body[0] = "<resp infocode=\"" + c[0] + "\" description=\"no\"/>";
				assertNotNull(c[0], runUntil(open(false), a -> c[1].equals(ShadowToast.getTextOfLatestToast()), 10000));
			}
			// The request starts with the device id and the image size.
			assertTrue(queries.get(0), queries.get(0).startsWith("pid=device-9&imgsize=800x480&"));
			// With the server stopped, the request fails outright.
			own.stop(0);
			own = null;
			// 888888: the request failed, and the toast tells why
			String why = app.getString(R.string.server_is_unable_respond);
			assertNotNull(runUntil(open(false), a -> why.equals(ShadowToast.getTextOfLatestToast()), 10000));
		} finally {
			device.setDeviceId(deviceId);
			device.setImageSize(imageSize);
		}
	}
}
