/*
 * Records an analytics event sent from JavaScript through BIIntruder, then answers the JavaScript
 * callback with a success status; any exception, including a failed cast of the data, is printed
 * and no answer is sent.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.framework.bi.BIIntruder;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.model.BIEvent;

public class BIEventProcessor implements BaseDataProcessor {

    public static final String COMMON_CLICK_EVENT_TYPE_ID = "1100";

    @Override
    public void process(Context context, BaseJSModelData data, String callback, JSCallback jsCallback) {
        try {

            BIEvent event = (BIEvent) data;
            // An empty or null type ID falls back to 1100, so an event sent without a type is
            // recorded under the common click type.
            String typeId = TextUtils.isEmpty(event.getTypeID()) ? COMMON_CLICK_EVENT_TYPE_ID : event.getTypeID();
            BIIntruder.instance().onEvent(context, event.getData(), typeId, event.getEventID());
            String dataToJS = JSONUtil.getInstance()
                    .addStatus(JSEvent.STATUS_SUCCESS)
                    .addMessage("success")
                    .build();
            JSEvent.callJSMethod(jsCallback, callback, dataToJS);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
