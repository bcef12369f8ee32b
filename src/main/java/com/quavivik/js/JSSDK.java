package com.quavivik.js;

import android.content.Context;

import com.quavivik.js.model.HJWebViewLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The bridge's host-side registry: the debug-info listener (the browser screen's debug panel) and
 * the handlers the host app registers for the page's event_emit and bussiness_emit.
 */
public class JSSDK {

    private static final JSSDK sInstance = new JSSDK();

    private OnDebugInfoListener mOnDebugInfoListener;
    private OnBusinessListener mOnBusinessListener;
    private final Map<String, List<OnEventListener>> mEventListeners = new HashMap<>();

    private JSSDK() {
    }

    /**
     * @return the single instance
     */
    public static JSSDK getInstance() {
        return sInstance;
    }

    /**
     * Receives the bridge's debug lines.
     */
    public interface OnDebugInfoListener {
        void sendDebugInfo(HJWebViewLog log);
    }

    /**
     * Handles one event a page emits (event_emit); the result goes back to the page.
     */
    public interface OnEventListener {
        /**
         * @param context   the JS event's context
         * @param eventName the event's name
         * @param params    the page's params as JSON text, or null
         * @return the result for the page (string, number, map, list or null)
         */
        Object onEvent(Context context, String eventName, String params);
    }

    /**
     * Receives the page's business payload (bussiness_emit).
     */
    public interface OnBusinessListener {
        /**
         * @param context the JS event's context
         * @param name    the business name the page gives
         * @param params  the page's params as JSON text, or null
         */
        void onBusiness(Context context, String name, String params);
    }

    /**
     * @return the listener of the bridge's debug lines, or null
     */
    public OnDebugInfoListener getOnDebugInfoListener() {
        return mOnDebugInfoListener;
    }

    /**
     * Sets (or, with null, clears) the listener of the bridge's debug lines.
     */
    public void setOnDebugInfoListener(OnDebugInfoListener listener) {
        mOnDebugInfoListener = listener;
    }

    /**
     * @return the host app's listener of bussiness_emit, or null
     */
    public OnBusinessListener getOnBusinessListener() {
        return mOnBusinessListener;
    }

    /**
     * Sets (or, with null, clears) the host app's listener of bussiness_emit.
     */
    public void setOnBusinessListener(OnBusinessListener listener) {
        mOnBusinessListener = listener;
    }

    /**
     * Adds a handler for the named event.
     */
    public synchronized void registerEvent(String eventName, OnEventListener listener) {
        List<OnEventListener> list = mEventListeners.get(eventName);
        if (list == null) {
            list = new ArrayList<>();
            mEventListeners.put(eventName, list);
        }
        list.add(listener);
    }

    /**
     * @return a copy of the handlers of the named event, empty when none
     */
    public synchronized List<OnEventListener> getEventListeners(String eventName) {
        List<OnEventListener> list = mEventListeners.get(eventName);
        return list == null ? new ArrayList<OnEventListener>() : new ArrayList<>(list);
    }
}
