/*
 * Stand-in for the maker's common library (not served by any registry): key/value preferences
 * over SharedPreferences.
 */
package com.quavivik.common.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's common preferences.
 */
public class PreferenceHelper {

    private static final String NAME = "common_preferences";
    private static PreferenceHelper sInstance;

    private final Context mContext;
    private final SharedPreferences mPreferences;

    private PreferenceHelper(Context context) {
        mContext = context;
        mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * The helper over the application's preferences.
     */
    public static synchronized PreferenceHelper instance(Context context) {
        Context application = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != application) {
            sInstance = new PreferenceHelper(application);
        }
        return sInstance;
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }
}
