package com.quavivik.js.processor;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.browser.JSWebViewActivity;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.model.NavigatorActionData;

/**
 * navigator_setAction: puts the named action on the browser screen's action bar; each tap answers
 * the page's callback with the name and params (the callback is kept for the next tap).
 */
public class NavigatorActionDataProcessor implements BaseDataProcessor {
    @Override
    public void process(Context context, BaseJSModelData data, String callback, JSCallback jsCallback) {
        NavigatorActionData action = (NavigatorActionData) data;
        if (TextUtils.isEmpty(action.getName()) || !(context instanceof JSWebViewActivity)) {
            JSAnswer.fail(jsCallback, callback, "navigator_setAction: no name or no browser screen");
            return;
        }
        ((JSWebViewActivity) context).setAction(action.getName(), action.getParams(), callback, jsCallback);
    }
}
