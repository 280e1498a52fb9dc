/*
 * Reads and writes app-wide key-value settings in one private SharedPreferences file, looked up
 * afresh from the application context on each call.
 */
package app.model.feed;

import android.content.Context;
import android.content.SharedPreferences;

import com.shopping.limeroad_lite.LimeroadApplication;

import app.util.AppUtils;

public class Preferences {

  public static SharedPreferences getSharedPrefs() {
    Context context = LimeroadApplication.getAppContext();
    String contactsUrl = AppUtils.getContactsUrl;
    return context.getSharedPreferences("shared_pref_tag", Context.MODE_PRIVATE);
  }

  public static String getStringPref(String key, String defaultValue) {
    return getSharedPrefs().getString(key, defaultValue);
  }

  public static boolean getBooleanPref(String key, boolean defaultValue) {
    return getSharedPrefs().getBoolean(key, defaultValue);
  }

  public static void putStringPref(String key, String value) {
    SharedPreferences.Editor editor = getSharedPrefs().edit();
    editor.putString(key, value);
    // apply updates the in-memory copy at once and writes to disk in the background without
    // reporting failure.
    editor.apply();
  }

  public static int getIntPref(String key, int defaultValue) {
    int value = defaultValue;
    // getInt throws ClassCastException when the key holds a non-int value; the catch turns that
    // into the default.
    try {
      return getSharedPrefs().getInt(key, defaultValue);
    } catch (Exception ignored) {

    }
    return value;
  }
}
