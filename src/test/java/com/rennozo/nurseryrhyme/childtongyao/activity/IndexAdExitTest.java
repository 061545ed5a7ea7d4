/*
 * Drives the home screen's Back handling under Robolectric. An ad is served through the helpers on
 * AdViweTest, Back is pressed, and the latest AlertDialog is checked for the ad's bitmap as the
 * background of the first view in its custom area. The first test works through the three buttons
 * in order on one activity, so each step relies on the state the previous press left. The second
 * drops the active network and expects the titled plain dialog instead.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.jaltenex.ad.util.AdClient;
import com.jaltenex.ad.view.AdViweTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Back on the home screen while an ad is loaded asks with the ad's exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class IndexAdExitTest {
	@After
	public void clearAd() {
		// Runs after every test, passed or not, so an ad served in one test cannot make the next
		// test's Back show the ad dialog.
		new AdViweTest().clearAd();
	}

	/** Presses Back and returns the exit dialog, checking it shows the ad's picture. */
	private static AlertDialog back(IndexActivity home, Bitmap ad) {
		home.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ViewGroup custom = (ViewGroup) dialog.findViewById(android.R.id.custom);
		// assertSame compares identity, so the dialog must show the very Bitmap object that was
		// served, not an equal copy of it.
		assertSame(ad, ((BitmapDrawable) custom.getChildAt(0).getBackground()).getBitmap());
		return dialog;
	}

	@Test
	public void backWithAnAdShowsItInTheExitDialog() throws Exception {
		Bitmap bitmap = AdViweTest.serveAd();
		IndexActivity home = AdViweTest.home();
		AlertDialog dialog = back(home, bitmap);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 取消
		// Idling the main looper lets the click's dismissal run before isShowing and started are
		// read; a null from started means Cancel opened nothing.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertNull(AdViweTest.started());

		// the ad refreshed to a second one: Back shows it, and 获取应用 opens its link
		Bitmap second = AdClient.bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		AdClient.ad.setAdLink("http://ad.example/app2");
		dialog = back(home, second);
		assertEquals("获取应用", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AdViweTest.assertOpens("http://ad.example/app2", AdViweTest.started());
		assertFalse(dialog.isShowing());
		// Opening the link leaves the home screen running; only the positive button finishes it,
		// as the last step shows.
		assertFalse(home.isFinishing());

		back(home, second).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 退出
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
	}

	@Test
	public void backWithoutNetworkAsksWithThePlainExitDialog() throws Exception {
		AdViweTest.serveAd();
		IndexActivity home = AdViweTest.home();
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		home.onBackPressed();
		assertEquals(home.getString(com.rennozo.nurseryrhyme.baishoutongyao.R.string
				.indexactivity_dialog_exit_validate), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}
}
