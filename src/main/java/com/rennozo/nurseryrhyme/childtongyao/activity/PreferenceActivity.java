/*
 * Settings screen built from R.xml.preferences that listens for the LOGGED_OUT action through
 * PreferenceFinishReceiver while it exists. The receiver is registered in onCreate and
 * unregistered in onDestroy, so the two calls must stay paired. Clicks on the image_resize
 * checkbox are copied into the default shared preferences through DevicePrefs.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;

import com.rennozo.android.prefs.DevicePrefs;
import com.rennozo.apputils.appapi.AppConfig;
import com.rennozo.nurseryrhyme.baishoutongyao.R;

public class PreferenceActivity extends android.preference.PreferenceActivity {
    static final boolean debugLog = AppConfig.DEBUG;
    private BroadcastReceiver loggedOutReceiver = new PreferenceFinishReceiver(
            this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (debugLog)
            Log.d("PreferenceActivity", "PreferenceActivity onCreate");


        registerReceiver(this.loggedOutReceiver, new IntentFilter(
                "com.rennozo.nurseryrhyme.childtongyao.intent.action.LOGGED_OUT"));
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.loggedOutReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs after the clicked checkbox has already toggled, so isChecked gives the new state. Every
     * click returns true, which marks it as handled.
     */
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen screen,
                                         Preference preference) {
        if (debugLog) {
            Log.d("PreferenceActivity", "onPreferenceTreeClick");
        }
        if ("image_resize".equals(preference.getKey())) {
            SharedPreferences sp = PreferenceManager
                    .getDefaultSharedPreferences(this);
            boolean imageResize = ((CheckBoxPreference) preference).isChecked();
            DevicePrefs.saveBoolean(sp, "image_resize", imageResize);
        }

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
