/*
 * Seeds childtongyao.db through ChildSongDao with eight songs and opens CollectActivity from the
 * exact intent that the home screen's favourites button sends. page turns each visible cell into
 * its title plus a cover mark and a delete mark. The list is loaded in the background, so
 * assertPage idles the main looper until that list matches. The tests cover paging by button and
 * by fling, opening the reader, editing and deleting, the setup dialog, and an unreadable
 * database.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.rennozo.android.api.ApiConfig;
import com.rennozo.android.cache.ChildSongDao;
import com.rennozo.android.types.Childsong;
import com.rennozo.android.types.ChildsongDetail;
import com.rennozo.nurseryrhyme.baishoutongyao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** 收藏界面：首页的收藏按钮打开它，分页显示 childtongyao.db 中收藏的歌 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
	/**
	 * Titles in insertion order; eight songs make one full page of six and a second page of two.
	 */
	static final String[] SONGS = { "xiaolaoshu", "waipoqiao", "dalaohu", "xiaobaitu", "ladaju",
			"paipaizuo", "chongchongfei", "yueliangzou" };
	/**
	 * The six cell ids of one page, in display order.
	 */
	static final int[] CELLS = { R.id.item_1, R.id.item_2, R.id.item_3, R.id.item_4, R.id.item_5,
			R.id.item_6 };
	final Application app = RuntimeEnvironment.getApplication();

	/** 像 ReadActivity 的收藏那样存入 8 首歌 */
	@Before
	public void seed() {
		ChildSongDao dao = new ChildSongDao(app, ApiConfig.databaseVersion);
		for (int i = 0; i < SONGS.length; i++) {
			Childsong song = new Childsong();
			song.setThumbnailUrl("http://localhost:8080/imagemp3/" + SONGS[i] + "_thumb.png");
			song.setTitle(SONGS[i]);
			// Ids run from 1000 to 1007. A second seed inserts the same ids again, and thirdPage
			// expects 16 songs, so the duplicates are stored as new rows.
			song.setId("100" + i);
			ChildsongDetail detail = new ChildsongDetail();
			detail.setId("100" + i);
			dao.insertChildSong(song, detail);
		}
		dao.close();
	}

	CollectActivity open() {
		// The activity is only created, not resumed; the click is needed only to capture the
		// intent it sends.
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).create().get();
		index.findViewById(R.id.collect_btn).performClick();
		// This static flag is shared across tests and is cleared right after the click.
		IndexActivity.inAppNavigation = false;
		Intent sent = shadowOf(index).getNextStartedActivity();
		assertEquals(CollectActivity.class.getName(), sent.getComponent().getClassName());
		// The favourites screen is built from the intent the button sent, so it gets the same
		// extras as real navigation.
		return Robolectric.buildActivity(CollectActivity.class, sent).setup().get();
	}

	static void until(BooleanSupplier done) throws InterruptedException {
		// Runs up to 250 rounds of idle plus a 20 ms sleep, about 5 s; the sleep lets background
		// loads progress. It returns quietly on timeout, so callers must assert afterwards.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** 当前页的格子 id */
	static View cell(CollectActivity a, int id) {
		ViewSwitcher switcher = a.findViewById(R.id.switcher_view);
		// The switcher holds two page views and only the current one is on screen, so cells are
		// looked up there.
		return switcher.getCurrentView().findViewById(id);
	}

	/** 封面："" 有图，"?" 没有图，"(freed)" 画着已回收的图(真机上绘制即崩溃) */
	static String cover(ImageView view) {
		boolean shown = false;
		// Either the image or the background may carry the cover, and a recycled bitmap in either
		// one decides the result at once.
		for (Drawable d : new Drawable[] { view.getDrawable(), view.getBackground() })
			if (d instanceof BitmapDrawable) {
				if (((BitmapDrawable) d).getBitmap().isRecycled())
					return "(freed)";
				shown = true;
			}
		return shown ? "" : "?";
	}

	/** 当前页显示的歌名；没有封面的加 "?"，显示删除按钮的加 " x" */
	static List<String> page(CollectActivity a) {
		List<String> shown = new ArrayList<String>();
		for (int id : CELLS) {
			View cell = cell(a, id);
			// Hidden cells are skipped, so a short page gives a short list. A shown cell with a
			// cover gives "waipoqiao", or "waipoqiao x" when its delete button is visible.
			if (cell.getVisibility() == View.VISIBLE)
				shown.add(((TextView) cell.findViewById(R.id.title_view)).getText()
						+ cover(cell.findViewById(R.id.image_view))
						+ (cell.findViewById(R.id.delete_btn).getVisibility() == View.VISIBLE ? " x" : ""));
		}
		return shown;
	}

	static void assertPage(CollectActivity a, String... titles) throws InterruptedException {
		until(() -> page(a).equals(Arrays.asList(titles)));
		// The assertion repeats the check so that a timeout fails with the actual page in the
		// message.
		assertEquals(Arrays.asList(titles), page(a));
	}

	void assertToast(int text) {
		assertEquals(app.getString(text), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The first six titles, which fill one page.
	 */
	static final String[] FIRST = Arrays.copyOf(SONGS, 6);

	@Test
	public void homeFavouritesButtonShowsSixSongsAPageTurnedByButtons() throws Exception {
		CollectActivity a = open();
		assertPage(a, FIRST);
		a.findViewById(R.id.pre_page_btn).performClick();
		// On the first page, previous only shows a toast and the page stays the same.
		assertToast(R.string.first_page);
		assertPage(a, FIRST);
		a.findViewById(R.id.next_page_btn).performClick();
		assertPage(a, "chongchongfei", "yueliangzou");
		// Clears the recorded toasts, so the next assertion can only match a toast shown after
		// this point.
		ShadowToast.reset();
		a.findViewById(R.id.next_page_btn).performClick();
		assertToast(R.string.last_page);
		assertPage(a, "chongchongfei", "yueliangzou");
		a.findViewById(R.id.pre_page_btn).performClick();
		assertPage(a, FIRST);
	}

	/** 存两遍共 16 首：第 3 页是第 13 首以后的歌 */
	@Test
	public void thirdPageShowsTheSongsAfterTheTwelfth() throws Exception {
		// With 16 songs, page 2 mixes the end of the first copy (chongchongfei, yueliangzou) with
		// the start of the second copy.
		seed();
		CollectActivity a = open();
		assertPage(a, FIRST);
		a.findViewById(R.id.next_page_btn).performClick();
		assertPage(a, "chongchongfei", "yueliangzou", "xiaolaoshu", "waipoqiao", "dalaohu", "xiaobaitu");
		a.findViewById(R.id.next_page_btn).performClick();
		assertPage(a, "ladaju", "paipaizuo", "chongchongfei", "yueliangzou");
	}

	/** 一次 40 ms 的横扫 dx，从第一格的封面上或其下方的空处开始 */
	static void fling(CollectActivity a, int dx, boolean onCover) {
		// Idles first so the cell is laid out and its window position is current.
		shadowOf(Looper.getMainLooper()).idle();
		View cell = cell(a, R.id.item_1);
		int[] at = new int[2];
		cell.getLocationInWindow(at);
		// The touch starts 40 px into the cover, or 15 px below the cell's bottom edge in empty
		// space.
		int x = at[0] + cell.getWidth() / 2, y = at[1] + (onCover ? 40 : cell.getHeight() + 15);
		long t = SystemClock.uptimeMillis();
		// Sends five events 10 ms apart: down, three moves, then up. With dx = -250, integer
		// division moves x by -62, -125, -187 and -250.
		for (int i = 0; i <= 4; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(t, t + 10 * i, action, x + dx * i / 4, y, 0);
			a.dispatchTouchEvent(e);
			// Each obtained event is recycled once it has been dispatched.
			e.recycle();
		}
	}

	@Test
	public void flingsOnCoversAndEmptySpaceTurnPages() throws Exception {
		CollectActivity a = open();
		assertPage(a, FIRST);
		fling(a, -250, true);
		assertPage(a, "chongchongfei", "yueliangzou");
		// On the last page, another leftward fling only shows a toast.
		fling(a, -250, false);
		assertToast(R.string.last_page);
		assertPage(a, "chongchongfei", "yueliangzou");
		fling(a, 250, false);
		assertPage(a, FIRST);
		ShadowToast.reset();
		fling(a, 250, true);
		assertToast(R.string.first_page);
		assertPage(a, FIRST);
	}

	@Test
	public void tappingCoverOpensReaderInCollectModeAtThatSong() throws Exception {
		CollectActivity a = open();
		assertPage(a, FIRST);
		a.findViewById(R.id.next_page_btn).performClick();
		// The second cell of page 2 is index 6 + 1 = 7, yueliangzou; the reader gets that index
		// together with the whole list of eight.
		cell(a, R.id.item_2).findViewById(R.id.image_view).performClick();
		Intent read = shadowOf(a).getNextStartedActivity();
		assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
		assertEquals("com.rennozo.nurseryrhyme.childtongyao.action.COLLECT_CHILDSONG", read.getAction());
		assertEquals(7, read.getIntExtra(
				"com.rennozo.nurseryrhyme.childtongyao.intent.extra.CHILDSONG_CURRENT_INDEX", -1));
		ArrayList<Childsong> list = read.getParcelableArrayListExtra(
				"com.rennozo.nurseryrhyme.childtongyao.intent.extra.CHILDSONG_LIST");
		assertEquals(8, list.size());
		assertEquals("yueliangzou", list.get(7).getTitle());
	}

	List<String> stored() {
		ChildSongDao dao = new ChildSongDao(app, ApiConfig.databaseVersion);
		List<String> titles = new ArrayList<String>();
		// Collects every stored title in the order the DAO returns them.
		for (Object song : dao.getAllChildSongs())
			titles.add(((Childsong) song).getTitle());
		dao.close();
		return titles;
	}

	@Test
	public void editDeletesFromDatabaseAndSaveRebuildsPages() throws Exception {
		CollectActivity a = open();
		assertPage(a, FIRST);
		View edit = a.findViewById(R.id.edit_btn);
		edit.performClick();
		// In edit mode the button shows the save background.
		assertEquals(R.drawable.btn_save_bg, shadowOf(edit.getBackground()).getCreatedFromResId());
		assertPage(a, "xiaolaoshu x", "waipoqiao x", "dalaohu x", "xiaobaitu x", "ladaju x", "paipaizuo x");
		cell(a, R.id.item_1).findViewById(R.id.image_view).performClick();
		// In edit mode, tapping a cover opens nothing.
		assertNull(shadowOf(a).getNextStartedActivity());

		cell(a, R.id.item_2).findViewById(R.id.delete_btn).performClick();
		// The deleted cell disappears at once, and later songs do not move up to fill the page.
		assertPage(a, "xiaolaoshu x", "dalaohu x", "xiaobaitu x", "ladaju x", "paipaizuo x");
		List<String> left = new ArrayList<String>(Arrays.asList(SONGS));
		left.remove("waipoqiao");
		assertEquals(left, stored());
		// While editing, page 2 still shows the same two songs.
		a.findViewById(R.id.next_page_btn).performClick();
		assertPage(a, "chongchongfei x", "yueliangzou x");
		a.findViewById(R.id.pre_page_btn).performClick();
		assertPage(a, "xiaolaoshu x", "dalaohu x", "xiaobaitu x", "ladaju x", "paipaizuo x");

		edit.performClick();
		assertEquals(R.drawable.btn_edit_bg, shadowOf(edit.getBackground()).getCreatedFromResId());
		// Saving rebuilds the pages from the seven songs left: the first six stay on page 1 and
		// yueliangzou sits alone on page 2.
		assertPage(a, left.subList(0, 6).toArray(new String[0]));
		a.findViewById(R.id.next_page_btn).performClick();
		assertPage(a, "yueliangzou");
	}

	@Test
	public void setupOpensVolumeDialogAndBackFinishes() throws Exception {
		CollectActivity a = open();
		a.findViewById(R.id.setup_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The setup button opens a CollectDialog that holds the volume controls.
		assertTrue(dialog instanceof CollectDialog && dialog.isShowing());
		assertTrue(dialog.findViewById(R.id.setting_volume_up) != null);
		a.findViewById(R.id.collect_comeback_btn).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void unreadableDatabaseShowsErrorToastAndNextAndEditWaitForTheList() throws Exception {
		// seed has already created the table through the DAO; here it is opened directly with
		// SQLite.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("childtongyao.db"), null);
		db.execSQL("drop table childsong"); // 收藏表没了，后台读取就失败
		db.close();
		CollectActivity a = open();
		// Waits for the background read to fail and show its toast.
		until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertToast(R.string.database_operating_errors);
		a.findViewById(R.id.next_page_btn).performClick(); // 没有歌曲列表时翻页、编辑都不做什么
		a.findViewById(R.id.edit_btn).performClick();
		// editMode stays false because no list was ever loaded.
		assertFalse(a.editMode);
	}
}

