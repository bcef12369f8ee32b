/*
 * Stand-in for the maker's framework library (not served by any registry): the app's key/value
 * store over SharedPreferences of the runtime's application context.
 */
package com.quavivik.framework.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavivik.framework.app.RunTimeManager;

/**
 * Static access to the framework's preferences.
 */
public class PreferenceHelper {

    private static final String NAME = "framework_preferences";

    private static SharedPreferences preferences() {
        return RunTimeManager.instance().getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void remove(String key) {
        preferences().edit().remove(key).apply();
    }
}
