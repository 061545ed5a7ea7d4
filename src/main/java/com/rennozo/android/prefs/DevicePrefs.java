/*
 * Static helpers that read and write the device id under the key devices_did and store named
 * boolean flags in the SharedPreferences passed in.
 */
package com.rennozo.android.prefs;

import android.content.SharedPreferences;

import com.rennozo.apputils.appapi.AppConfig;

/**
 * Stores the device id and boolean flags in shared preferences.
 */
public final class DevicePrefs {
  private static final boolean debug = AppConfig.DEBUG;

  public static String getDeviceId(SharedPreferences prefs) {
    // Returns null when no device id has been saved yet.
    return prefs.getString("devices_did", null);
  }
  
  public static String saveDeviceId(SharedPreferences prefs, String value) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("devices_did", value);
    // commit writes synchronously; its success result is discarded and the argument is returned
    // either way.
    editor.commit();
    return value;
  }
  
  public static void saveBoolean(SharedPreferences prefs, String name, boolean value) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean(name, value);
    editor.commit();
  }
  
}
