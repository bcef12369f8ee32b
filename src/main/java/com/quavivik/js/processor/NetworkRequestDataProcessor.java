/*
 * Carries out an HTTP request described by JavaScript and routes the outcome to up to three named
 * callbacks. process first refuses an empty host and then a missing network connection, answering
 * the request callback with a failure in both cases; otherwise it calls request, and the request
 * callback gets no reply. request and requestByRestVolley wrap NetworkAPI.request with two
 * callback styles: the body goes to the success and complete callbacks, or an error object goes to
 * the fail callback and the raw response to the complete callback. Each request failure is also
 * logged as an analytics event by uploadFailBI.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.framework.api.BaseAPICallback;
import com.quavivik.framework.bi.BIIntruder;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.R;
import com.quavivik.js.api.NetworkAPI;
import com.quavivik.js.model.NetworkRequestData;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkRequestDataProcessor implements BaseDataProcessor {
    /**
     * Analytics event name used by uploadFailBI; the constants below are the keys of that event's
     * data map.
     */
    public static final String KEY_JS_NETWORK_ERROR = "js_sdk_network_request_error";
    public static final String HOST = "host";
    public static final String PATH = "path";
    public static final String METHOD = "method";
    public static final String ERROR_CODE = "error_code";
    public static final String ERROR_MESSAGE = "error_message";
    public static final String BODY = "body";
    public static final String NETWORK_STATUS = "network_status";

    @Override
    public void process(Context context, BaseJSModelData data, String callback, JSCallback jsCallback) {
        NetworkRequestData networkRequestData = (NetworkRequestData) data;
        // Callback names are read once here and passed down as finals so the anonymous callbacks
        // in request can use them after process returns.
        final String successCallback = networkRequestData.getSuccessCallback();
        final String failCallback = networkRequestData.getFailCallback();
        final String completeCallback = networkRequestData.getCompleteCallback();

        // The empty or null host check runs before the connectivity check, so a missing host is
        // reported even when offline.
        if (TextUtils.isEmpty(networkRequestData.getHost())) {
            String dataToJS = JSONUtil.getInstance()
                    .addStatus(JSEvent.STATUS_FAIL)
                    .addMessage("host cannot be null.")
                    .build();
            JSEvent.callJSMethod(jsCallback, callback, dataToJS);
        } else {
            if (!NetworkUtils.isNetWorkAvailable(context)) {
                String dataToJS = JSONUtil.getInstance()
                        .addStatus(JSEvent.STATUS_FAIL)
                        .addMessage(context.getString(R.string.js_sdk_no_network))
                        .build();
                JSEvent.callJSMethod(jsCallback, callback, dataToJS);
            } else {
                LogUtils.i(networkRequestData.toString());
                request(context, jsCallback, networkRequestData, successCallback, failCallback, completeCallback);
            }
        }
    }

    private void request(final Context context, final JSCallback jsCallback, final NetworkRequestData networkRequestData, final String successCallback, final String failCallback, final String completeCallback) {
        NetworkAPI.request(networkRequestData, new BaseAPICallback<String>() {

            @Override
            public void onRequestStart() {
                super.onRequestStart();
                LogUtils.i("request url: " + networkRequestData.getHost() + networkRequestData.getPath() + ".start time:" + System.currentTimeMillis());
            }

            @Override
            public void onRequestSuccess(String result, int code) {
                LogUtils.i(result + ",code:" + code);
                // The success and complete callbacks both receive the unchanged response body,
                // success first.
                JSEvent.callJSMethod(jsCallback, successCallback, result);
                JSEvent.callJSMethod(jsCallback, completeCallback, result);
                LogUtils.i("request url: " + networkRequestData.getHost() + networkRequestData.getPath() + ".success time:" + System.currentTimeMillis());
            }

            @Override
            public void onRequestFail(String response, int code) {
                LogUtils.i(response + ",code:" + code);
                // The failure is reported to analytics first, using the raw response text and the
                // code, before any parsing.
                uploadFailBI(response, code, networkRequestData, context);
                String message = "";
                // The message field is taken from a JSON response body; a body that is not a JSON
                // object or lacks message throws JSONException, which is caught and leaves message
                // empty.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    message = jsonObject.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.e("parsing message from failure request:" + e.getMessage());
                }
                // An empty message falls back to the generic request-fail string, but only when a
                // context is available; with a null context the reply carries an empty message.
                if (TextUtils.isEmpty(message) && context != null) {
                    message = context.getString(R.string.js_sdk_request_fail);
                }
                // Here the status is the failure code itself, whereas requestByRestVolley uses
                // STATUS_FAIL; the complete callback then receives the raw response, not this
                // object.
                String dataToJS = JSONUtil.getInstance()
                        .addStatus(code)
                        .addMessage(message)
                        .build();
                JSEvent.callJSMethod(jsCallback, failCallback, dataToJS);
                JSEvent.callJSMethod(jsCallback, completeCallback, response);
                LogUtils.i("request url: " + networkRequestData.getHost() + networkRequestData.getPath() + ".fail time:" + System.currentTimeMillis());
            }
        });
    }

    private void requestByRestVolley(final Context context, final JSCallback jsCallback, final NetworkRequestData networkRequestData, final String successCallback, final String failCallback, final String completeCallback) {
        NetworkAPI.request(networkRequestData, new RestVolleyCallback<String>() {
            @Override
            public void onFail(int statusCode, String response, Map<String, String> headers, boolean isFromCache, long networkTimeMs, String requestMessage) {
                LogUtils.i(response + ",code:" + statusCode);
                String error = "";
                // When mException is set, its message is appended to the response text for
                // analytics only; it does not reach JavaScript.
                if (mException != null) {
                    error = mException.getMessage();
                }
                uploadFailBI(response + error, statusCode, networkRequestData, context);
                String message = "";
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    message = jsonObject.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.e("parsing message from failure request:" + e.getMessage());
                }
                if (TextUtils.isEmpty(message) && context != null) {
                    message = context.getString(R.string.js_sdk_request_fail);
                }
                String dataToJS = JSONUtil.getInstance()
                        .addStatus(JSEvent.STATUS_FAIL)
                        .addMessage(message)
                        .build();
                JSEvent.callJSMethod(jsCallback, failCallback, dataToJS);
                JSEvent.callJSMethod(jsCallback, completeCallback, response);
                LogUtils.i("request url: " + networkRequestData.getHost() + networkRequestData.getPath() + ".fail time:" + System.currentTimeMillis());
            }

            @Override
            public void onSuccess(int statusCode, String response, Map<String, String> headers, boolean isFromCache, long networkTimeMs, String message) {
                LogUtils.i(response + ",code:" + statusCode);
                // Every backslash is doubled, so a body with one backslash before n arrives with
                // two; this escaped text, not the raw response, is sent to both the success and
                // complete callbacks.
                final String dataToJS = response.replace("\\", "\\\\");
                JSEvent.callJSMethod(jsCallback, successCallback, dataToJS);
                JSEvent.callJSMethod(jsCallback, completeCallback, dataToJS);
                LogUtils.i("request url: " + networkRequestData.getHost() + networkRequestData.getPath() + ".success time:" + System.currentTimeMillis());
            }

        });
    }

    /**
     * Builds the analytics map in a fixed order, so later puts override earlier ones: a params
     * entry named host or path replaces the request's own value, headers replace params with the
     * same key, and body is written last so it always holds the request body.
     */
    private void uploadFailBI(String message, int code, NetworkRequestData networkRequestData, Context context) {
        // A null request data object skips reporting; any exception while building or sending the
        // event is printed and swallowed, so the caller still goes on to send the JavaScript
        // failure reply.
        if (networkRequestData != null) {
            try {
                HashMap<String, String> data = new HashMap<String, String>();
                data.put(HOST, networkRequestData.getHost());
                data.put(PATH, networkRequestData.getPath());
                data.put(METHOD, networkRequestData.getMethod());
                data.put(ERROR_CODE, String.valueOf(code));
                data.put(ERROR_MESSAGE, message);
                if (networkRequestData.getParams() != null) {
                    data.putAll(networkRequestData.getParams());
                }
                if (networkRequestData.getHeaders() != null) {
                    data.putAll(networkRequestData.getHeaders());
                }
                data.put(BODY, networkRequestData.getBody());
                BIIntruder.instance().onEvent(context, KEY_JS_NETWORK_ERROR, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
