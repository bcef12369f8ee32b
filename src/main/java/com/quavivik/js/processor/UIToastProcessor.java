/*
 * Handles the ui_toast bridge call: it shows a non-empty message as a toast and answers success,
 * or answers failure without showing anything.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.util.ToastUtils;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.model.UIToast;

/**
 * ui_toast: shows the message as a toast.
 */
public class UIToastProcessor implements BaseDataProcessor {
    @Override
    public void process(Context context, BaseJSModelData data, String callback, JSCallback jsCallback) {
        String message = ((UIToast) data).getMessage();
        // TextUtils.isEmpty treats both null and an empty message as missing.
        if (TextUtils.isEmpty(message)) {
            JSAnswer.fail(jsCallback, callback, "ui_toast: no message");
            return;
        }
        ToastUtils.show(context, message);
        JSAnswer.success(jsCallback, callback);
    }
}
