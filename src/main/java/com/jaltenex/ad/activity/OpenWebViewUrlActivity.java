/*
 * Full-screen viewer that POSTs bytes to a URL, both taken from the intent under AdConfig's key
 * names, and shows the answer in a WebView with a back image over its top-left corner. A progress
 * dialog opens before the load; OpenWebViewClient closes it when the page finishes or fails and
 * reposts the same bytes for links on the same host. Tapping the back image finishes the activity
 * through CloseClickListener.
 */
package com.jaltenex.ad.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.rennozo.nurseryrhyme.baishoutongyao.R;
import com.jaltenex.ad.AdConfig;
import com.jaltenex.ad.util.DeviceUtil;

public class OpenWebViewUrlActivity extends Activity implements View.OnClickListener {

	private WebView webView;

	private int densityDpi;

	/**
	 * Package-private so OpenWebViewClient can dismiss it once the page finishes or fails.
	 */
	ProgressDialog progressDialog;

	String url = "";

	/**
	 * Stays null if the intent has no such extra, since getByteArrayExtra returns null for a
	 * missing key.
	 */
	byte[] postData = null;

	private ImageView backButton;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 去掉信息栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		RelativeLayout relativeLayout = new RelativeLayout(this);
		
		backButton = new ImageView(this);
		backButton.setImageDrawable(getResources().getDrawable(R.drawable.back_btn));
		// Size and margins are raw pixels, not dp: 50 by 50 pixels, 10 pixels from the top-left
		// edges on any density.
		RelativeLayout.LayoutParams rll = new RelativeLayout.LayoutParams(50, 50);
		rll.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rll.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rll.leftMargin = 10;
		rll.topMargin = 10;
		
		relativeLayout.setBackgroundColor(0xFFFFFFFF);
		this.setContentView(relativeLayout);
		webView = new WebView(this);
		LayoutParams webViewll = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		relativeLayout.addView(webView, webViewll);
		// Added after the WebView so it draws on top of it.
		relativeLayout.addView(backButton, rll);
		
		
		// Shown before the load starts, so the dialog covers the first POST.
		progressDialog = DeviceUtil.showProgress(this);

		url = getIntent().getStringExtra(AdConfig.intentUrlKey);
		postData = getIntent().getByteArrayExtra(AdConfig.intentPostDataKey);
		
	    WebSettings webSettings = webView.getSettings();

		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(false);
		webView.setWebViewClient(new OpenWebViewClient(this));
		webView.setWebChromeClient(new OpenChromeClient(this));
		// Exposed to page scripts under the name "demo", only from API 17: below it, scripts can
		// reach any Java object through the interface's reflection.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(new OpenJsInterface(this), "demo");
		}

		densityDpi = getResources().getDisplayMetrics().densityDpi;
		// 240 dpi gets FAR, 160 MEDIUM, 120 CLOSE; any other density, such as 320, keeps the
		// default.
		if (densityDpi == 240) {
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (densityDpi == 160) {
			webView.getSettings().setDefaultZoom(
					WebSettings.ZoomDensity.MEDIUM);
		} else if (densityDpi == 120) {
			webView.getSettings()
					.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		}
		
		// Every link the page follows on this URL's host is posted again with these same bytes
		// (see OpenWebViewClient).
		webView.postUrl(url, postData);
		
		backButton.setOnClickListener(new CloseClickListener(this));
		
	}

	@Override
	public void onClick(View v) {

	}
}
