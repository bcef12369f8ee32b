package com.quavivik.js.processor;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A device watch a page started (microphone level, shake): it answers the page's callback again
 * and again until the page stops it by that callback's name or its timeout passes.
 */
abstract class DeviceWatch {

    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, DeviceWatch> mWatches;
    private final String mCallback;
    private final JSCallback mJSCallback;

    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            cancel();
        }
    };

    /**
     * @param watches the running watches of this kind, by callback
     */
    DeviceWatch(Map<String, DeviceWatch> watches, String callback, JSCallback jsCallback) {
        mWatches = watches;
        mCallback = callback;
        mJSCallback = jsCallback;
    }

    /**
     * Registers the watch (ending one started with the same callback) and arms its timeout.
     *
     * @param timeout ms until the watch ends by itself, 0 or less for never
     */
    void start(long timeout) {
        DeviceWatch previous = mWatches.put(mCallback, this);
        if (previous != null) {
            previous.end();
        }
        if (timeout > 0) {
            mHandler.postDelayed(mTimeout, timeout);
        }
    }

    /**
     * Ends the watch and forgets it.
     */
    void cancel() {
        if (mWatches.get(mCallback) == this) {
            mWatches.remove(mCallback);
        }
        end();
    }

    private void end() {
        mHandler.removeCallbacksAndMessages(null);
        release();
    }

    /**
     * Answers the page, keeping its callback for the next answer.
     */
    protected void answer(String json) {
        JSEvent.callJSMethod(mJSCallback, mCallback, json, true);
    }

    /**
     * Frees the device.
     */
    protected abstract void release();

    /**
     * Stops the watch started with {@code callback}, or every watch of the kind when it is empty.
     *
     * @return whether one was running
     */
    static boolean stop(Map<String, DeviceWatch> watches, String callback) {
        List<DeviceWatch> stopping = TextUtils.isEmpty(callback) ? new ArrayList<>(watches.values())
                : watches.containsKey(callback) ? Collections.singletonList(watches.get(callback))
                : Collections.<DeviceWatch>emptyList();
        for (DeviceWatch watch : stopping) {
            watch.cancel();
        }
        return !stopping.isEmpty();
    }
}
