/*
 * Exercises ReadActivity end to end against the song server from WithSongServer, with a
 * MusicPlaybackService created for real and handed out by the shadow application's bindService.
 * Each test opens the reader from an intent built the way the home or favourites screen builds it.
 * It polls with until while the activity's loads run on worker threads, and advances the main
 * looper's clock with play to move playback and lyric highlighting forward. Lyric state is read
 * from the current child of the lyric ViewSwitcher and from TextProgressView's private progress
 * field. Every media source lasts 2000 ms, so all timings are on that scale.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.rennozo.android.api.ApiConfig;
import com.rennozo.android.api.ChildsongApiService;
import com.rennozo.android.cache.ChildSongDao;
import com.rennozo.android.types.Childsong;
import com.rennozo.android.types.ChildsongDetail;
import com.rennozo.apputils.types.TaggedList;
import com.rennozo.apputils.widget.TextProgressView;
import com.rennozo.nurseryrhyme.baishoutongyao.R;
import com.rennozo.nurseryrhyme.childtongyao.AppStart;
import com.rennozo.nurseryrhyme.childtongyao.ChildTongYao;
import com.rennozo.nurseryrhyme.childtongyao.service.MusicPlaybackService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import songserver.WithSongServer;

/** The reader, opened as the home screen and the favourites screen open it, playing through the real service */
@RunWith(RobolectricTestRunner.class)
public class ReadActivityTest extends WithSongServer {
	/**
	 * Prefix of the list and index extras; it has an intent segment that the OFFLINE key built in
	 * online lacks.
	 */
	private static final String EXTRA = "com.rennozo.nurseryrhyme.childtongyao.intent.extra.";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The one service that the reader binds to and that the assertions query; provideService makes
	 * a new one before each test.
	 */
	private MusicPlaybackService service;

	/** bindService hands the connection the binder of a really created MusicPlaybackService */
	@Before
	public void provideService() {
		// Every data source reports a 2000 ms duration, so any path the service opens can be
		// prepared without real audio.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		service = Robolectric.buildService(MusicPlaybackService.class).create().get();
		// After this, binding to MusicPlaybackService's component yields this service's binder, so
		// the reader and the assertions share one object.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicPlaybackService.class),
				service.onBind(new Intent(app, MusicPlaybackService.class)));
	}

	@After
	public void resetStatics() {
		// inAppNavigation is static and so outlives a test; resetting it keeps a value set during
		// one test from reaching the next.
		IndexActivity.inAppNavigation = false;
	}

	/** Runs the main looper, its clock standing, while the loads run on their threads, until done holds */
	private static void until(BooleanSupplier done) throws InterruptedException {
		// At most 1000 rounds of 10 ms, about ten seconds of real time; idle runs only due tasks,
		// so the clock and playback positions do not move while waiting.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Checks once more after the loop, so a timeout fails here with the condition still false.
		assertTrue(done.getAsBoolean());
	}

	private static void play(long ms) {
		// Moves the paused main looper's clock forward by ms and runs the playback and lyric
		// timers that fall due; play(0) runs only what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static String title(Activity r) {
		return ((TextView) r.findViewById(R.id.song_title_view)).getText().toString();
	}

	private static TextProgressView lyric(Activity r) {
		return (TextProgressView) ((ViewSwitcher) r.findViewById(R.id.song_lyric_switcher)).getCurrentView();
	}

	private static float highlight(TextProgressView v) throws Exception {
		// progress is private, so reflection reads the highlighted fraction directly; renaming
		// that field breaks these tests.
		Field f = TextProgressView.class.getDeclaredField("progress");
		f.setAccessible(true);
		return f.getFloat(v);
	}

	/** The intent BubbleClickListener sends from the online home screen, on the server's song list */
	private Intent online(ArrayList songs, int index) {
		// The OFFLINE extra is set to false, and the raw list is passed as the server returned it.
		return new Intent(app, ReadActivity.class).putExtra("com.rennozo.nurseryrhyme.childtongyao.extra.OFFLINE", false)
				.putParcelableArrayListExtra(EXTRA + "CHILDSONG_LIST", songs).putExtra(EXTRA + "CHILDSONG_CURRENT_INDEX", index);
	}

	private Intent online(int index) {
		// Fetches the full server list with a null argument; index 0 of it is song 1001 and index
		// 8 is the second to last.
		return online(((ChildTongYao) app).getApiService().getChildsongList(null).getItems(), index);
	}

	private static ReadActivity open(Intent i) {
		// setup runs create, start, postCreate, resume and visible, so the reader's loads have
		// begun when this returns.
		return Robolectric.buildActivity(ReadActivity.class, i).setup().get();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	@Test
	public void aBubbleOnTheHomeScreenOpensTheSongAndPlaysItWithItsLyrics() throws Exception {
		// Launches the app and waits up to 30 s for the home screen to show page titles, which
		// means the song list is in.
		Activity home = AppStart.runUntil(AppStart.launch(),
				top -> top instanceof IndexActivity && !AppStart.pageTitles(top).isEmpty(), 30000);
		((ViewSwitcher) home.findViewById(R.id.switcher_view)).getCurrentView().findViewById(R.id.bt_bubble2).performClick();
		ReadActivity r = (ReadActivity) AppStart.runUntil(home, top -> top instanceof ReadActivity, 5000);
		ImageView bg = r.findViewById(R.id.read_bg_view);
		// Both conditions must hold, because playback and the background bitmap come from separate
		// loads that can finish in either order.
		until(() -> service.isPlaying() && bg.getDrawable() != null);
		// The second song of offline.db, its first lyric line, its background stretched to the screen
		assertEquals("摇到外婆桥", title(r));
		assertEquals("摇啊摇， 摇啊摇，", lyric(r).getText().toString());
		Bitmap b = ((BitmapDrawable) bg.getDrawable()).getBitmap();
		DisplayMetrics dm = r.getResources().getDisplayMetrics();
		// Comparing one combined string reports both dimensions when the assertion fails.
		assertEquals(dm.widthPixels + "x" + dm.heightPixels, b.getWidth() + "x" + b.getHeight());
		assertEquals("waipoqiao.mp3", service.getPath());
		assertEquals(View.INVISIBLE, r.loadingView.getVisibility());
		// The line (0-1.4 s) highlights as the song plays, then the next one (1.5-2.9 s) shows
		play(700);
		// The first line spans 0 to 1.4 s, so after 700 ms of clock the highlight is 700 / 1400 =
		// 0.5, within 0.05.
		assertEquals(0.5f, highlight(lyric(r)), 0.05f);
		// At 1600 ms the second line, which starts at 1.5 s, is current and has already begun to
		// highlight.
		play(900);
		assertEquals("摇到外婆桥。", lyric(r).getText().toString());
		assertTrue(highlight(lyric(r)) > 0f);
		// Play pauses and resumes
		click(r, R.id.read_pause_btn);
		assertFalse(service.isPlaying());
		long at = service.getPosition();
		play(300);
		// While the service is paused, its position stays fixed as the clock runs 300 ms.
		assertEquals(at, service.getPosition());
		click(r, R.id.read_pause_btn);
		assertTrue(service.isPlaying());
		// Previous goes to the first song and hides itself
		click(r, R.id.pre_page_btn);
		// Index 0 has no previous song, so the button hides as soon as it is pressed, before the
		// new song has loaded.
		assertEquals(View.INVISIBLE, r.findViewById(R.id.pre_page_btn).getVisibility());
		until(() -> "小老鼠上灯台".equals(title(r)) && service.isPlaying());
		assertEquals("xiaolaoshu.mp3", service.getPath());
	}

	@Test
	public void nextAndPreviousStepThroughTheListAndTheCurrentSongsEndMovesOn() throws Exception {
		ReadActivity r = open(online(8));
		View next = r.findViewById(R.id.next_page_btn);
		until(() -> service.isPlaying());
		assertEquals("月亮走我也走", title(r));
		click(r, R.id.next_page_btn);
		until(() -> "小皮球".equals(title(r)) && service.isPlaying());
		// Index 9 is the last song in the list, so Next hides.
		assertEquals(View.INVISIBLE, next.getVisibility());
		click(r, R.id.next_page_btn);
		assertTrue("the last song goes on", service.isPlaying());
		click(r, R.id.pre_page_btn);
		until(() -> "月亮走我也走".equals(title(r)) && service.isPlaying());
		assertEquals(View.VISIBLE, next.getVisibility());
		// The end of another song is not the end of this one
		app.sendBroadcast(new Intent("com.rennozo.nurseryrhyme.childtongyao.playbackcomplete").putExtra("pid", "1001"));
		play(0);
		assertTrue(service.isPlaying());
		// 1009 is the id at index 8, the song now showing, so its completion moves on to index 9.
		app.sendBroadcast(new Intent("com.rennozo.nurseryrhyme.childtongyao.playbackcomplete").putExtra("pid", "1009"));
		until(() -> "小皮球".equals(title(r)) && service.isPlaying());
		assertEquals(View.INVISIBLE, next.getVisibility());
	}

	@Test
	public void collectSavesTheSongSendsItToTheServerAndTheFavouritesScreenReadsIt() throws Exception {
		ReadActivity r = open(online(0));
		until(() -> service.isPlaying());
		// The insert fails while the detail table is missing
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("childtongyao.db").getPath(), null, 0);
		// With the table renamed, the insert fails and the favourites list must stay empty.
		db.execSQL("alter table childsongdetail rename to gone");
		click(r, R.id.collect_btn);
		assertEquals("收藏失败，请稍后再试", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		ChildSongDao favourites = new ChildSongDao(app, ApiConfig.databaseVersion);
		assertTrue(favourites.getAllChildSongs().isEmpty());
		// The table is restored and the handle closed before the next press, so the second insert
		// succeeds.
		db.execSQL("alter table gone rename to childsongdetail");
		db.close();
		click(r, R.id.collect_btn);
		assertEquals("收藏成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		TaggedList saved = favourites.getAllChildSongs();
		assertEquals(1, saved.size());
		assertEquals("小老鼠上灯台", ((Childsong) saved.get(0)).getTitle());
		assertEquals("http://localhost:8080/imagemp3/xiaolaoshu.mp3", favourites.getDetail("1001").getAudioUrl());
		click(r, R.id.collect_btn);
		// A third press finds the song already saved and adds no row.
		assertEquals("这首儿歌已经收藏过了", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(1, favourites.getAllChildSongs().size());
		// Every press told the server
		assertEquals(3, server.getFavorites().size());
		Map<String, String> fav = server.getFavorites().get(1);
		assertEquals("1001 5001 小老鼠上灯台", fav.get("id") + " " + fav.get("resid") + " " + fav.get("name"));
		favourites.close();
		r.finish();

		// The favourites screen opens its one song, read from childtongyao.db
		ReadActivity f = open(new Intent(app, ReadActivity.class).setAction("com.rennozo.nurseryrhyme.childtongyao.action.COLLECT_CHILDSONG")
				.putParcelableArrayListExtra(EXTRA + "CHILDSONG_LIST", saved).putExtra(EXTRA + "CHILDSONG_CURRENT_INDEX", 0));
		until(() -> "小老鼠上灯台".equals(title(f)) && service.isPlaying());
		assertEquals("小老鼠， 上灯台，", lyric(f).getText().toString());
		assertEquals(View.INVISIBLE, f.findViewById(R.id.pre_page_btn).getVisibility());
		assertEquals(View.INVISIBLE, f.findViewById(R.id.next_page_btn).getVisibility());
	}

	@Test
	public void aFavouriteWhoseBackgroundTheAppLacksStillShowsAndPlays() throws Exception {
		ChildsongApiService api = ((ChildTongYao) app).getApiService();
		ChildsongDetail detail = api.getChildsongDetail("1001");
		// The detail is changed before it is saved, so the favourite's stored image path names a
		// file the server does not serve.
		detail.setImageUrl("http://localhost:8080/imagemp3/gone_bg.png");
		ChildSongDao favourites = new ChildSongDao(app, ApiConfig.databaseVersion);
		favourites.insertChildSong((Childsong) api.getChildsongList(null).getItems().get(0), detail);
		TaggedList saved = favourites.getAllChildSongs();
		favourites.close();
		ReadActivity r = open(new Intent(app, ReadActivity.class).setAction("com.rennozo.nurseryrhyme.childtongyao.action.COLLECT_CHILDSONG")
				.putParcelableArrayListExtra(EXTRA + "CHILDSONG_LIST", saved));
		// The load runs on to the missing background before the screen takes the song it published
		Thread.sleep(500);
		until(() -> service.isPlaying());
		assertEquals("小老鼠上灯台", title(r));
		assertEquals("小老鼠， 上灯台，", lyric(r).getText().toString());
		assertNull(ShadowToast.getTextOfLatestToast()); // a song without its background is no error
	}

	@Test
	public void aSongThatFailsToLoadAfterAnotherIsNeitherPlayedNorSavedAsThatOne() throws Exception {
		// Only an id is set, and 9999 is unknown to the server, so loading its detail fails.
		Childsong gone = new Childsong();
		gone.setId("9999");
		ArrayList songs = new ArrayList();
		songs.add(((ChildTongYao) app).getApiService().getChildsongList(null).getItems().get(0));
		songs.add(gone);
		ReadActivity r = open(online(songs, 0));
		until(() -> service.isPlaying());
		click(r, R.id.next_page_btn);
		// A failed load is signalled only by a toast, so the toast appearing is the point at which
		// to stop waiting.
		until(() -> ShadowToast.getTextOfLatestToast() != null);
		// Play and collect have no song to act on: the first song's detail is not taken for it
		click(r, R.id.read_pause_btn);
		click(r, R.id.collect_btn);
		// The real sleep lets any background work from the two clicks finish; play(0) then runs
		// whatever that work posted.
		Thread.sleep(500);
		play(0);
		// Neither the first song's detail nor its audio is reused for the failed song: nothing
		// plays and nothing is saved.
		assertFalse(service.isPlaying());
		ChildSongDao favourites = new ChildSongDao(app, ApiConfig.databaseVersion);
		assertTrue(favourites.getAllChildSongs().isEmpty());
		favourites.close();
	}

	@Test
	public void aFailedLoadShowsItsToastAndSetupAndBackStillWork() throws Exception {
		Childsong gone = new Childsong();
		gone.setId("9999");
		ArrayList songs = new ArrayList();
		songs.add(gone);
		ReadActivity r = open(online(songs, 0));
		until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("no song with id 9999", ShadowToast.getTextOfLatestToast());
		// The title stays empty because no song ever loaded.
		assertEquals("", title(r));
		click(r, R.id.setup_btn);
		Dialog d = ShadowDialog.getLatestDialog();
		// Even with no song loaded, Setup opens ReadDialog and the back button finishes the
		// reader.
		assertTrue(d instanceof ReadDialog && d.isShowing());
		click(r, R.id.comeback_btn);
		assertTrue(r.isFinishing());
	}
}
