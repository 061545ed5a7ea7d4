/*
 * Tests the home screen's ad view and also serves as the shared fixture for the ad activity tests.
 * serveAd fills AdClient's static fields with a fixed ad, home builds IndexActivity in offline
 * mode and runs it until the ad or a dialog shows, started pops the next started activity, and
 * assertOpens checks that an intent targets OpenWebViewUrlActivity. AdClient's state is static and
 * shared by every test, so clearAd resets each field after every test, and the other test classes
 * call it the same way. The tests cover centring, clicking, closing, refreshing, and the notice
 * dialog that comes before the ad.
 */
package com.jaltenex.ad.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltenex.ad.AdInfo;
import com.jaltenex.ad.activity.OpenWebViewUrlActivity;
import com.jaltenex.ad.util.AdClient;
import com.jaltenex.ad.util.InitEntity;
import com.jaltenex.ad.util.Notice;
import com.rennozo.nurseryrhyme.baishoutongyao.R;
import com.rennozo.nurseryrhyme.childtongyao.AppStart;
import com.rennozo.nurseryrhyme.childtongyao.activity.IndexActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import songserver.WithSongServer;

/** The ad view of the home screen: InitAdTask loads what AdClient serves and shows it. */
@RunWith(RobolectricTestRunner.class)
public class AdViweTest extends WithSongServer {
	/** Makes AdClient serve an ad (200x100) with a notice that shows only if noticeBitmap is set. */
	public static Bitmap serveAd() {
		AdClient.initEntity = new InitEntity("000000", "http://ad.example/ad", "http://ad.example/stat",
				"http://ad.example/notice", null, null);
		AdInfo ad = new AdInfo();
		ad.setResultCode("000000");
		ad.setAdImage("http://ad.example/ad.png");
		ad.setAdLink("http://ad.example/app");
		AdClient.ad = ad;
		AdClient.notice = new Notice("新歌", "快来听", "http://ad.example/news");
		// Returns the same bitmap object so callers can assertSame it against what is shown. Its
		// 200x100 size sets the centring offsets of 100 and 50 checked below.
		return AdClient.bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
	}

	/** The home screen as MainActivity opens it, once its ad view has shown (or a dialog). */
	public static IndexActivity home() throws Exception {
		// Any MediaPlayer the home screen prepares gets a 2000 ms duration and no preparation
		// delay.
		ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		Intent i = new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class)
				.putExtra("com.rennozo.nurseryrhyme.childtongyao.extra.OFFLINE", true);
		// runUntil keeps stepping until the condition holds or the 10000 limit runs out. Stopping
		// on any dialog lets the notice test catch the notice before the ad appears.
		return (IndexActivity) AppStart.runUntil(Robolectric.buildActivity(IndexActivity.class, i)
				.setup().get(), a -> a.findViewById(R.id.ad_item).isShown()
				|| ShadowDialog.getLatestDialog() != null, 10000);
	}

	@After
	public void clearAd() {
		AdClient.initEntity = null;
		AdClient.ad = null;
		AdClient.bitmap = null;
		AdClient.statUrl = null;
		AdClient.notice = null;
		AdClient.noticeBitmap = null;
	}

	/**
	 * Pops rather than peeks: each call uses up one queued intent, so a second call for the same
	 * launch gives null.
	 */
	public static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	public static void assertOpens(String url, Intent i) {
		assertEquals(OpenWebViewUrlActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(url, i.getStringExtra("url"));
		assertArrayEquals(AdClient.buildParams(), i.getByteArrayExtra("postdata"));
	}

	@Test
	public void adShowsCenteredOnTheHomeScreenAndItsClickOpensTheLink() throws Exception {
		Bitmap bitmap = serveAd();
		Activity home = AppStart.runUntil(AppStart.launch(), a -> a instanceof IndexActivity
				&& a.findViewById(R.id.ad_item).isShown(), 30000);
		AdViwe ad = (AdViwe) home.findViewById(R.id.ad_item);
		assertSame(bitmap, ((BitmapDrawable) ad.getBackground()).getBitmap());
		// the slide-in animation has played and its end listener has centred the ad
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ad.getLayoutParams();
		// The expected margins are half the screen minus half the bitmap. For example, a 320x470
		// display gives a leftMargin of 160-100 = 60 and a bottomMargin of 235-50 = 185.
		assertEquals(home.getWindowManager().getDefaultDisplay().getWidth() / 2 - 100, lp.leftMargin);
		assertEquals(home.getWindowManager().getDefaultDisplay().getHeight() / 2 - 50, lp.bottomMargin);

		ad.performClick();
		assertOpens("http://ad.example/app", started());
		// One click both opens the link and hides the ad.
		assertEquals(View.GONE, ad.getVisibility());
	}

	@Test
	public void withoutAnAdItStaysHiddenAndTheSongsShow() throws Exception {
		Activity home = AppStart.runUntil(AppStart.launch(), a -> a instanceof IndexActivity
				&& !AppStart.pageTitles(a).isEmpty(), 30000);
		assertEquals(View.GONE, home.findViewById(R.id.ad_item).getVisibility());
	}

	@Test
	public void closeHidesTheAdUntilTheRefreshShowsItAgain() throws Exception {
		serveAd();
		AdViwe ad = (AdViwe) home().findViewById(R.id.ad_item);
		// Child 0 is the close control, and clicking it hides the whole ad view.
		ad.getChildAt(0).performClick();
		assertEquals(View.GONE, ad.getVisibility());
		// The timer is cancelled and its task run by hand, so the refresh happens at once and
		// cannot fire again during the check; the idle then runs whatever the task posts to the
		// main thread.
		ad.refreshTimer.cancel();
		ad.refreshTask.run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, ad.getVisibility());
	}

	@Test
	public void noticeComesFirstCancelShowsTheAdViewOpensTheNotice() throws Exception {
		serveAd();
		// Each pass sets a fresh noticeBitmap because closing the notice clears it, as the
		// assertNull below shows. The negative button must only show the ad, while the positive
		// button must also open the notice link.
		for (int button : new int[] { AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE }) {
			AdClient.noticeBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
			View ad = home().findViewById(R.id.ad_item);
			AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals("新歌", ((TextView) notice.findViewById(7)).getText().toString());
			// While the notice is up, the ad view stays hidden.
			assertEquals(View.GONE, ad.getVisibility());
			notice.getButton(button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(notice.isShowing());
			assertEquals(View.VISIBLE, ad.getVisibility());
			assertNull(AdClient.noticeBitmap);
			if (button == AlertDialog.BUTTON_NEGATIVE) {
				assertNull(started());
			} else {
				assertOpens("http://ad.example/news", started());
			}
			// Resetting the dialog shadow stops getLatestDialog from returning this pass's notice;
			// otherwise home() would stop at once in the next pass.
			ShadowDialog.reset();
		}
	}
}
