/*
 * A Robolectric shadow for WebView that records the last postUrl call in two package-visible
 * fields, which the activity tests read through Shadow.extract. Each post overwrites the one
 * before it, and both fields stay null until something is posted.
 */
package com.jaltenex.ad.activity;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView, which also keeps what it was asked to post (ShadowWebView keeps loads only). */
@Implements(WebView.class)
public class PostingWebView extends ShadowWebView {
	String postedUrl;
	byte[] postedData;

	@Implementation
	protected void postUrl(String url, byte[] postData) {
		postedUrl = url;
		postedData = postData;
	}
}
