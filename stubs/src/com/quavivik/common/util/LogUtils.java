/*
 * Stand-in for the maker's common utility library (not served by any registry): logging over
 * android.util.Log.
 */
package com.quavivik.common.util;

import android.util.Log;

/**
 * Logs under a default tag or a given one.
 */
public class LogUtils {

    private static final String TAG = "HJ";

    /**
     * Logs {@code msg} at info level under the default tag.
     */
    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /**
     * Logs {@code msg} at info level under {@code tag}.
     */
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * Logs {@code msg} at error level under the default tag.
     */
    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
