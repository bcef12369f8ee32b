/*
 * Runs every handler the host app registered on JSSDK under the page's event name, in the order
 * the list gives them, passing each the payload as JSON text or null. Each result is wrapped as
 * {"result":...} into one array, which becomes the answer's data. A missing name, no handlers, or
 * a JSONException while wrapping a result ends in a failure answer instead.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.JSSDK;
import com.quavivik.js.model.EventEmitResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * event_emit: runs the handlers the host app registered on {@link JSSDK} for the event and answers
 * their results, {"data":[{"result":r1},{"result":r2}]}.
 */
public class EventEmitResultProcessor implements BaseDataProcessor {
    @Override
    public void process(Context context, BaseJSModelData data, String callback, JSCallback jsCallback) {
        EventEmitResult event = (EventEmitResult) data;
        if (TextUtils.isEmpty(event.getEventName())) {
            JSAnswer.fail(jsCallback, callback, "event_emit: no eventName");
            return;
        }
        List<JSSDK.OnEventListener> listeners = JSSDK.getInstance().getEventListeners(event.getEventName());
        if (listeners.isEmpty()) {
            JSAnswer.fail(jsCallback, callback, "event_emit: no handler for " + event.getEventName());
            return;
        }
        String params = event.getParams() == null ? null : event.getParams().toString();
        JSONArray results = new JSONArray();
        try {
            for (JSSDK.OnEventListener listener : listeners) {
                Object result = listener.onEvent(context, event.getEventName(), params);
                // JSONObject.wrap turns maps, collections and arrays into JSON values. A null
                // result becomes JSON null, so every entry keeps its "result" key: handlers
                // returning "a" and null give [{"result":"a"},{"result":null}].
                results.put(new JSONObject().put("result", result == null ? JSONObject.NULL : JSONObject.wrap(result)));
            }
        } catch (JSONException e) {
            // Handlers that already ran are not undone; the page gets only the failure.
            JSAnswer.fail(jsCallback, callback, "event_emit: " + e.getMessage());
            return;
        }
        JSEvent.callJSMethod(jsCallback, callback, JSONUtil.getInstance().addData(results).build());
    }
}
