/*
 * Checks LoginWebViewUrlActivity, which gets a page address in the "url" extra. With a network and
 * no signed-in user, it posts AdClient.buildParams() to that page in a WebView, keeps a progress
 * dialog up until the page finishes or fails, and posts again for same-host links. With
 * DeviceUtil.user set, or with no active network, it starts AdConfig.targetClass with
 * AdConfig.postParams as extras and finishes. PostingWebView is installed as the WebView shadow so
 * that the posted address and body can be read back, and signOut resets the static fields the
 * second test sets.
 */
package com.jaltenex.ad.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jaltenex.ad.AdConfig;
import com.jaltenex.ad.AdInfo;
import com.jaltenex.ad.util.AdClient;
import com.jaltenex.ad.util.DeviceUtil;
import com.jaltenex.ad.view.AdViweTest;
import com.rennozo.nurseryrhyme.childtongyao.activity.IndexActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

/** The sign-in page: skipped for a signed-in user or without network, else posted to. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostingWebView.class)
public class LoginWebViewUrlActivityTest {
	/**
	 * Shared launch intent, so every activity built here gets the same sign-in address.
	 */
	private final Intent intent = new Intent(RuntimeEnvironment.getApplication(),
			LoginWebViewUrlActivity.class).putExtra("url", "http://ad.example/login");

	@After
	public void signOut() {
		DeviceUtil.user = null;
		AdConfig.targetClass = null;
		AdConfig.postParams = null;
	}

	/**
	 * Reaches the WebView as the first child of the first child of the content frame, so this
	 * helper breaks if the activity's layout gains or loses a wrapper view.
	 */
	private static WebView web(Activity login) {
		return (WebView) (((ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content))
				.getChildAt(0)).getChildAt(0));
	}

	@Test
	public void withNetworkPostsTheClientValuesAndEndsTheProgressWhenThePageEndsOrFails() {
		// Runs twice on fresh activities: pass 0 ends the progress through onPageFinished and pass
		// 1 through onReceivedError, and both must leave the page open.
		for (int fails = 0; fails < 2; fails++) {
			LoginWebViewUrlActivity login = Robolectric.buildActivity(LoginWebViewUrlActivity.class,
					intent).setup().get();
			WebView view = web(login);
			PostingWebView web = Shadow.extract(view);
			assertEquals("http://ad.example/login", web.postedUrl);
			assertArrayEquals(AdClient.buildParams(), web.postedData);
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			if (fails == 0) {
				// A true result means the client handled the same-host link itself by posting to
				// it, which moves postedUrl to the new page.
				assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "http://ad.example/reg"));
				assertEquals("http://ad.example/reg", web.postedUrl);
				// a link to another host loads as a plain GET, without the client values
				assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(view, "http://other.example/"));
				assertEquals("http://ad.example/reg", web.postedUrl);
				web.getWebViewClient().onPageFinished(view, "http://ad.example/reg");
			} else {
				web.getWebViewClient().onReceivedError(view, -2, "host lookup", "http://ad.example/login");
			}
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertFalse(login.isFinishing());
		}
	}

	@Test
	public void signedInOrOfflineOpensTheTargetWithThePostParams() {
		AdConfig.targetClass = IndexActivity.class;
		AdConfig.postParams = java.util.Collections.singletonMap("from", "ad");
		DeviceUtil.user = new AdInfo();
		// Pass 0 is signed in with the default network; its last lines clear the user and remove
		// the active network, so pass 1 tests the offline case alone.
		for (int offline = 0; offline < 2; offline++) {
			LoginWebViewUrlActivity login = Robolectric.buildActivity(LoginWebViewUrlActivity.class,
					intent).setup().get();
			Intent target = AdViweTest.started();
			assertEquals(IndexActivity.class.getName(), target.getComponent().getClassName());
			assertEquals("ad", target.getStringExtra("from"));
			assertTrue(login.isFinishing());
			// When the page is skipped, nothing is posted and no progress dialog is shown, though
			// the WebView is still created.
			assertNull(((PostingWebView) Shadow.extract(web(login))).postedUrl);
			assertNull(ShadowDialog.getLatestDialog());
			DeviceUtil.user = null;
			shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE))
					.setActiveNetworkInfo(null);
		}
	}
}
