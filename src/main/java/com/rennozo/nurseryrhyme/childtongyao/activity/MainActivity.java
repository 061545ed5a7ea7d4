package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.widget.GridView;

import com.rennozo.android.prefs.DevicePrefs;
import com.rennozo.apputils.appapi.AppConfig;
import com.rennozo.apputils.types.SongInfo;
import com.rennozo.nurseryrhyme.baishoutongyao.R;
import com.rennozo.nurseryrhyme.childtongyao.ChildTongYao;
import com.jaltenex.ad.util.AdClient;
import com.jaltenex.ad.AdConfig;

import java.io.File;
import java.util.UUID;

/**
 * Startup screen. It checks that external storage is writable, records the screen size, and then
 * posts the startup runnable.
 */
public class MainActivity extends Activity {
    static final boolean debugLog = AppConfig.DEBUG;
    boolean configReady;
    SongInfo appInfo = ChildTongYao.deviceInfo;
    boolean initDone;
    Handler handler = new MainHandler(this);
    boolean splashDone;
    boolean sdChecked = false;
    private boolean stopped;
    private boolean launched = false;
    Runnable delayedStart = new MainStartupRunnable(this);

    static void markConfigReady(MainActivity activity) {
        activity.configReady = true;
    }

    static void markSplashDone(MainActivity activity) {
        activity.splashDone = true;
    }

    static void markInitDone(MainActivity activity) {
        activity.initDone = true;
    }

    static void markSdChecked(MainActivity activity) {
        activity.sdChecked = true;
    }

    /**
     * Configures ads and opens the home screen with the offline extra set to true. This screen
     * then finishes, so back does not return to it.
     */
    protected final void launchOffline() {
        // The home screen opens once, and not before the copy of offline.db is over (then
        // completeCopyOfflineDb calls back here). A missing offline.db shows dialog 6.
        markConfigReady(this);
        if (launched || !initDone) {
            return;
        }
        if (!getDatabasePath("offline.db").exists()) {
            showDialog(6);
            return;
        }
        AdConfig.configure("YOUR_AD_APP_ID", "YOUR_AD_SITE_ID", "YOUR_AD_PARTNER_ID", this,
                ChildTongYao.deviceInfo.getApn(), ChildTongYao.deviceInfo.getLanguage(),
                ChildTongYao.deviceInfo.getGenre(), IndexActivity.class);// 构建广告参数
        Intent main = new Intent(MainActivity.this, IndexActivity.class);
        main.putExtra("com.rennozo.nurseryrhyme.childtongyao.extra.OFFLINE", true);
        startActivity(main);

        launched = true;
        Log.i("MainActivity", "---------" + new String(AdClient.buildParams()));
        finish();
    }

    /**
     * Reuses the stored device id, or saves a new random UUID when none is stored. The id is then
     * stored as the device id of ChildTongYao.deviceInfo before the service info request starts.
     */
    protected final void registerDeviceId() {
        SharedPreferences sharedpref =  PreferenceManager.getDefaultSharedPreferences(this);
    	String did = DevicePrefs.getDeviceId(sharedpref);
        if(did == null) {
        	if (TextUtils.isEmpty(did))
        		did = UUID.randomUUID().toString();
        	did = DevicePrefs.saveDeviceId(sharedpref,did);
        } 
        ChildTongYao.deviceInfo.setDeviceId(did);

        new ServiceInfoTask(MainActivity.this).execute(new Void[0]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);

        new GridView(this);

        // Probe the external storage by creating and removing a test path
        File testPath = new File(Environment.getExternalStorageDirectory(),
                "/test/text2/a.txt");
        // mkdirs creates a.txt itself as a directory. If it does not exist afterwards, storage is
        // treated as unusable and dialog 7 is shown.
        testPath.mkdirs();
        if (!testPath.exists()) {
            showDialog(7);
        } else {
            testPath.delete();
            if (((ChildTongYao) getApplication()).isFirstRun()) {
                new CopyOfflineDbTask(this).execute(new Void[0]);
            } else {
                markInitDone(this);
            }
            startService(new Intent("com.rennozo.intent.action.IGpsService").setPackage(getPackageName()));

            SongInfo info = ChildTongYao.deviceInfo;
            Display display = getWindowManager().getDefaultDisplay();
            int dheight = display.getHeight();
            int dwidth = display.getWidth();
            // Stored as larger by smaller, so the value is the same in either orientation. For
            // example, 480 wide and 800 high gives "800x480".
            info.setImageSize(dheight > dwidth ? dheight + "x" + dwidth : dwidth
                    + "x" + dheight);
            // A zero delay still defers the runnable until after onCreate returns.
            handler.postDelayed(delayedStart, 0);
        }

    }

    /**
     * No network: the splash stays for the 2 s MainStartupRunnable waits before START_ONLINE opens
     * the home screen, while offline.db is made sure of.
     */
    protected final void delayShowLoad() {
        checkImageRes();
    }

    /**
     * The server could not be asked or refused: the app goes on offline to the home screen.
     */
    protected final void initLoadImage() {
        checkImageRes();
        launchOffline();
    }

    /**
     * offline.db lists the songs and the images and audio under imagemp3/ that the home screen
     * shows offline. When no copy is under way and the file is missing (the copy failed, and
     * start-up runs again after Retry on dialog 6), it is copied again.
     */
    protected final void checkImageRes() {
        if (initDone && !getDatabasePath("offline.db").exists()) {
            initDone = false;
            new CopyOfflineDbTask(this).execute(new Void[0]);
        }
    }

    /**
     * Called when CopyOfflineDbTask is over; opens the home screen if start-up already asked for
     * it.
     */
    protected final void completeCopyOfflineDb() {
        markInitDone(this);
        if (configReady) {
            launchOffline();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 6:
                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.warning)
                        .setMessage(R.string.initialization_error)
                        .setPositiveButton(R.string.retry,
                                new RetryDialogListener(this))
                        .setNegativeButton(R.string.button_cancel_text,
                                new ExitProcessListener(this)).create();
                break;
            case 7:
                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.warning)
                        .setMessage(R.string.sd_noexist)
                        .setNegativeButton(
                                R.string.readpoetryactivity_dialog_collect_sure, 
                                new ExitProcessConfirmListener(this)).create();
                break;
            case 2:
                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.network_unavailable)
                        .setMessage(R.string.offline_listen)
                        .setPositiveButton(R.string.indexactivity_dialog_exit_sure,
                                        new ExitDialogListener(this)).create();
            default:
                break;
        }

        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the service started in onCreate.
        stopService(new Intent("com.rennozo.intent.action.IGpsService").setPackage(getPackageName()));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.stopped = true;
    }
}
