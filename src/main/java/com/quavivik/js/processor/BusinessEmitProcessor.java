/*
 * Hands a page's business request to the host app's listener held by the JSSDK singleton, passing
 * the JSON payload as text, then answers the page with success. A missing name or a missing
 * listener gets a failure answer instead, and the listener is not called.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSSDK;
import com.quavivik.js.model.BusinessEmit;

/**
 * bussiness_emit: hands the page's business name and payload to the host app's
 * {@link JSSDK.OnBusinessListener} and answers success.
 */
public class BusinessEmitProcessor implements BaseDataProcessor {
    @Override
    public void process(Context context, BaseJSModelData data, String callback, JSCallback jsCallback) {
        BusinessEmit business = (BusinessEmit) data;
        JSSDK.OnBusinessListener listener = JSSDK.getInstance().getOnBusinessListener();
        if (TextUtils.isEmpty(business.getName()) || listener == null) {
            JSAnswer.fail(jsCallback, callback, "bussiness_emit: no name or no listener");
            return;
        }
        // A payload the page left out reaches the listener as null rather than as the text "null".
        listener.onBusiness(context, business.getName(), business.getParams() == null ? null : business.getParams().toString());
        JSAnswer.success(jsCallback, callback);
    }
}
