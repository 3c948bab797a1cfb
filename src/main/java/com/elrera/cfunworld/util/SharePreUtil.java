/*
 * Static get and set helpers for each value type over the default SharedPreferences of the given
 * context, fetched again on every call. Setters write with commit(), which blocks the calling
 * thread until the write is done and returns whether it succeeded. Getters return the caller's
 * default when a key is missing. They throw ClassCastException when the key holds a value of
 * another type.
 */
package com.elrera.cfunworld.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class SharePreUtil {

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private SharePreUtil() {
    }

    /**
     * A missing key gives "" rather than null; null comes back only if no preferences object is
     * obtained.
     */
    public static String getString(Context context,String key) {
        String value = null;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences != null) {
            value = preferences.getString(key, "");
        }
        return value;
    }

    /**
     * Unlike the other setters, this refuses a null or empty key, returning false with nothing
     * written. A null value removes the key.
     */
    public static boolean setString(Context context,String key, String value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString(key, value);
            return edit.commit();
        }
        return false;
    }

    public static float getFloat(Context context,String key, float defaultVal) {
        float value = defaultVal;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences != null) {
            value = preferences.getFloat(key, defaultVal);
        }
        return value;
    }

    public static boolean setFloat(Context context,String key, float value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putFloat(key, value);
            return edit.commit();
        }
        return false;
    }

    public static long getLong(Context context,String key, long defaultValue) {
        long value = defaultValue;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences != null) {
            // value already equals defaultValue, so a missing key returns the caller's default.
            value = preferences.getLong(key, value);
        }
        return value;
    }

    public static boolean setLong(Context context,String key, long value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putLong(key, value);
            return edit.commit();
        }
        return false;
    }

    /**
     * LanguageUtil reads its "lanIndex" here with -1 as the default, meaning nothing saved.
     */
    public static int getInteger(Context context,String key, int defaultValue) {
        int value = defaultValue;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences != null) {
            value = preferences.getInt(key, value);
        }
        return value;
    }

    /**
     * Returns commit's result, so true means the value was written to storage.
     */
    public static boolean setInteger(Context context,String key, int value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putInt(key, value);
            return edit.commit();
        }
        return false;
    }

    public static boolean getBoolean(Context context,String key, boolean defaultValue) {
        boolean value = defaultValue;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences != null) {
            value = preferences.getBoolean(key, defaultValue);
        }
        return value;
    }

    public static boolean setBoolean(Context context,String key, boolean value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean(key, value);
            return edit.commit();
        }
        return false;
    }
}
