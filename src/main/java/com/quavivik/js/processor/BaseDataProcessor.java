package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;

/**
 * Does the work of one JSEvent method and answers the page through {@link com.quavivik.js.JSEvent#callJSMethod}.
 */
public interface BaseDataProcessor {

    /**
     * @param context    the JS event's registered context (the browser screen)
     * @param data       the model parsed from the page's JSON
     * @param callback   the page's callback name
     * @param jsCallback where the answer URL goes
     */
    void process(Context context, BaseJSModelData data, String callback, JSCallback jsCallback);
}
