package com.quavivik.dsp;

import android.util.Log;

/**
 * The SDK's log: quiet unless {@link DSPSDK#isDebuggable()}.
 */
public class DSPLog {

    private static final String TAG = "DSP";

    /**
     * Logs {@code msg} at info level under the SDK's tag.
     */
    public static void i(String msg) {
        i(TAG, msg);
    }

    /**
     * Logs {@code msg} at info level under {@code tag}.
     */
    public static void i(String tag, String msg) {
        if (DSPSDK.isDebuggable()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    /**
     * Logs {@code msg} at error level under the SDK's tag.
     */
    public static void e(String msg) {
        e(TAG, msg);
    }

    /**
     * Logs {@code msg} at error level under {@code tag}.
     */
    public static void e(String tag, String msg) {
        if (DSPSDK.isDebuggable()) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
