/*
 * Closes the browser screen at the page's request and answers success before finish() is called,
 * while the screen is still open. A context that is not an Activity gets a failure answer and
 * nothing is closed.
 */
package com.quavivik.js.processor;

import android.app.Activity;
import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;

/**
 * navigator_closeWindow: answers the page, then closes the screen.
 */
public class CloseWindowDataProcessor implements BaseDataProcessor {
    @Override
    public void process(Context context, BaseJSModelData data, String callback, JSCallback jsCallback) {
        if (!(context instanceof Activity)) {
            JSAnswer.fail(jsCallback, callback, "navigator_closeWindow: no screen");
            return;
        }
        JSAnswer.success(jsCallback, callback);
        ((Activity) context).finish();
    }
}
