/*
 * Reads and writes string settings in the private preference file boom_setting, and formats a
 * millisecond timestamp as a year-month-day date string.
 */
package com.game.boom;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's settings, kept in its SharedPreferences.
 */
public class PreferenceUtil {
    private static final String PREFERENCE_NAME = "boom_setting";
    private final SharedPreferences preferences;

    private PreferenceUtil(Context context) {
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceUtil getInstance(Context context) {
        // Builds a new wrapper on each call; all of them read and write the same named preference
        // file.
        return new PreferenceUtil(context);
    }

    public String getSettingParam(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setSettingParam(String key, String value) {
        // apply changes the in-memory values at once and writes to disk in the background, so a
        // failed disk write is not reported to the caller.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * 时间戳转日期, e.g. "2017-06-01"
     */
    public static String stampToDate(long time) {
        // Uses the device's default time zone and locale, so the same stamp can fall on a
        // different day on another device.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }
}
