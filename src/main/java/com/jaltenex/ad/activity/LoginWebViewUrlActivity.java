/*
 * Entry screen that either opens the target screen at once or shows a login page. With a user from
 * DeviceUtil.loadUser, or with no active network, it hands AdConfig's target class and post params
 * to TargetLauncher. Otherwise it shows a progress dialog and POSTs the intent's "url" with
 * AdClient.buildParams into a full-screen WebView. LoginWebViewClient reads this activity's url
 * and progressDialog to repost same-host links and to close the dialog when a page finishes or
 * fails.
 */
package com.jaltenex.ad.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.jaltenex.ad.AdConfig;
import com.jaltenex.ad.util.AdClient;
import com.jaltenex.ad.util.DeviceUtil;

public class LoginWebViewUrlActivity extends Activity {

    private WebView webView;

    private int densityDpi;

    /**
     * Package-private for LoginWebViewClient; only the network path assigns it, so otherwise it
     * stays null.
     */
    ProgressDialog progressDialog;

    /**
     * Package-private so LoginWebViewClient can compare link hosts with it; its "url" key matches
     * AdConfig.intentUrlKey's initial value.
     */
    String url = "";

    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉信息栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        RelativeLayout relMain = new RelativeLayout(this);
        relMain.setBackgroundColor(0xFFFFFFFF);
        webView = new WebView(this);
        LayoutParams webViewll=new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        relMain.addView(webView, webViewll);
        setContentView(relMain);
        url = getIntent().getStringExtra("url");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        densityDpi = metrics.densityDpi;
        // Attached before any load so the first page's finish or error reaches the client and
        // closes the dialog.
        webView.setWebViewClient(new LoginWebViewClient(this));
        webView.setWebChromeClient(new LoginChromeClient(this));
        // Exposed to page scripts under the name "demo", only from API 17: below it, scripts can
        // reach any Java object through the interface's reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(new LoginJsInterface(this), "demo");
        }
        boolean hasResult = false;
        //先离线然后联网
        //先判断有没有用户信息
        if(DeviceUtil.loadUser(this) != null){
            hasResult = true;
        	TargetLauncher.launch(this, AdConfig.targetClass, AdConfig.postParams);
        	DeviceUtil.dismissProgress(progressDialog);
        }
        if (!hasResult) {

            ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = conMan.getActiveNetworkInfo();//获取网络连接信息

            boolean isNetworkAvailable = false;
            // getActiveNetworkInfo returns null with no active network, so null and unavailable
            // both take the offline launch.
            if(netInfo != null && netInfo.isAvailable()){
                isNetworkAvailable = true;
            }
            if (!isNetworkAvailable) {
            	DeviceUtil.dismissProgress(progressDialog);
            	TargetLauncher.launch(this, AdConfig.targetClass, AdConfig.postParams);
            } else {
                // Assigned before postUrl so onPageFinished has a dialog to dismiss.
                progressDialog = DeviceUtil.showProgress(this);

                // 240 dpi gets FAR, 160 MEDIUM, 120 CLOSE; any other density, such as 320, keeps
                // the WebView default.
                if (densityDpi == 240){
                    webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
                }else if (densityDpi == 160){
                    webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
                }else if (densityDpi == 120){
                    webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
                }

                // Sent as POST. Links on this URL's host followed later are posted again with params
                // from the same builder, in LoginWebViewClient.
                webView.postUrl(url, AdClient.buildParams());
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Only id 1 builds a dialog, whose one button finishes this activity; any other id returns
        // null.
        switch(id) {
            case 1:
                dialog = new AlertDialog.Builder(this)
                        .setTitle("网络异常")
                        .setMessage("请先进行登录或者注册才能使用！")
                        .setNegativeButton("确定", new FinishClickListener(this))
                        .show();
                break;
        }
        return dialog;
    }

}
