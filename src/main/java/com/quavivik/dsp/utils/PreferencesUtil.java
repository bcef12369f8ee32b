package com.quavivik.dsp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavivik.dsp.DSPSDK;

/**
 * The SDK's own preferences (request ids, cached ad data, update times), kept in the
 * SharedPreferences file {@link DSPConstant#PROJECT_DSP} of the context given to DSPSDK.init.
 */
public class PreferencesUtil {

    private static SharedPreferences preferences() {
        return DSPSDK.getApplicationContext().getSharedPreferences(DSPConstant.PROJECT_DSP, Context.MODE_PRIVATE);
    }

    /**
     * The value stored under key, or defValue when there is none.
     */
    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    /**
     * Stores value under key (written in the background).
     */
    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
