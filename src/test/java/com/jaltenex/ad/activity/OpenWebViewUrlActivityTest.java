/*
 * Follows an ad link end to end. AdClient.openAdLink is called from an AdActivity, and the intent
 * it starts is passed unchanged to OpenWebViewUrlActivity. The page must post the client values to
 * the link and post again, with the same bytes, for same-host links. It leaves links to other
 * hosts to the WebView, hides its progress dialog when a page finishes, and finishes when its
 * close control is clicked.
 */
package com.jaltenex.ad.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jaltenex.ad.util.AdClient;
import com.jaltenex.ad.view.AdViweTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

/** The ad page that AdClient.openAdLink opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostingWebView.class)
public class OpenWebViewUrlActivityTest {

	@Test
	public void postsTheGivenBytesToTheLinkAndClosesOnItsButton() {
		AdClient.openAdLink(Robolectric.buildActivity(AdActivity.class).setup().get(), "http://ad.example/app");
		// Building the page from the intent that was really started keeps the test tied to
		// whatever extras openAdLink writes.
		Intent intent = AdViweTest.started();
		OpenWebViewUrlActivity page = Robolectric.buildActivity(OpenWebViewUrlActivity.class, intent)
				.setup().get();
		ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		WebView web = (WebView) root.getChildAt(0);
		PostingWebView shadow = Shadow.extract(web);
		assertEquals("http://ad.example/app", shadow.postedUrl);
		assertArrayEquals(AdClient.buildParams(), shadow.postedData);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://ad.example/more"));
		assertEquals("http://ad.example/more", shadow.postedUrl);
		assertArrayEquals(AdClient.buildParams(), shadow.postedData);
		// A false result leaves the other host to the WebView, so postedUrl stays on the last
		// same-host page.
		assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/"));
		assertEquals("http://ad.example/more", shadow.postedUrl);
		shadow.getWebViewClient().onPageFinished(web, "http://ad.example/more");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// The close control is found by its place in the layout: child 1 of the root, after the
		// WebView.
		root.getChildAt(1).performClick();
		assertTrue(page.isFinishing());
	}
}
