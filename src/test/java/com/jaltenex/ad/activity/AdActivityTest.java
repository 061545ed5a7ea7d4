/*
 * Drives AdActivity's Back key under Robolectric and checks the confirmation dialog it raises. The
 * first test loads an ad, presses Back, reads the ad bitmap from the dialog's custom view, and
 * then steps through the cancel, install and exit buttons. The second test does cancel and exit
 * with no ad. Both tests share AdClient's static fields, so clearAd resets them after each test
 * and one test's ad cannot carry into the next.
 */
package com.jaltenex.ad.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.jaltenex.ad.util.AdClient;
import com.jaltenex.ad.view.AdViweTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** AdActivity's Back asks with the ad's exit dialog while an ad is loaded. */
@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {
	/**
	 * One key-down Back event, reused for every press; onKeyDown is called on the activity
	 * directly.
	 */
	private final KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

	@After
	public void clearAd() {
		new AdViweTest().clearAd();
	}

	@Test
	public void backWithAnAdAsksExitCancelOrInstall() {
		// serveAd fills AdClient's static ad and bitmap before the activity is built, so the first
		// Back already finds an ad.
		Bitmap bitmap = AdViweTest.serveAd();
		AdClient.statUrl = "http://ad.example/stat";
		AdActivity activity = Robolectric.buildActivity(AdActivity.class).setup().get();
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ViewGroup custom = (ViewGroup) dialog.findViewById(android.R.id.custom);
		assertSame(bitmap, ((BitmapDrawable) custom.getChildAt(0).getBackground()).getBitmap());

		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 取消
		// A button click dismisses the dialog through work posted to the main looper, so the
		// looper is idled before isShowing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// Cancel starts nothing: started() pops the next started activity intent and gives null
		// when none was queued.
		assertNull(AdViweTest.started());

		// the ad refreshed to a second one: Back shows it, and 安装 opens its link
		Bitmap second = AdClient.bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		// Changing AdClient's bitmap and link in place stands in for a refresh, and the assertions
		// below need the dialog to read both again at this press rather than reuse the first ones.
		AdClient.ad.setAdLink("http://ad.example/app2");
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		custom = (ViewGroup) dialog.findViewById(android.R.id.custom);
		assertSame(second, ((BitmapDrawable) custom.getChildAt(0).getBackground()).getBitmap());
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick(); // 安装
		shadowOf(Looper.getMainLooper()).idle();
		AdViweTest.assertOpens("http://ad.example/app2", AdViweTest.started());
		assertFalse(dialog.isShowing());
		// Install leaves the activity running; only the positive button finishes it.
		assertFalse(activity.isFinishing());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 退出
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backWithoutAnAdAsksExitOrCancel() {
		AdActivity activity = Robolectric.buildActivity(AdActivity.class).setup().get();
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 取消
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 退出
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
