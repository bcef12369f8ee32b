package com.quavivik.js.api;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.quavivik.framework.api.BaseAPICallback;
import com.quavivik.framework.api.request.BaseAPIRequest;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.restvolley.GsonUtils;

import org.apache.http.Header;

/**
 * Sends a page's framework API request and hands the answer to its callback, on the thread that
 * called {@link #execute} (the main thread).
 */
public class JSAPIExecutor {

    private final AsyncHttpClient mClient = new AsyncHttpClient();

    public JSAPIExecutor() {
        // a request hands over its URL with the query already encoded
        mClient.setURLEncodingEnabled(false);
    }

    /**
     * @param request  the request
     * @param type     what a successful body is turned into: String keeps the text, another class
     *                 is read from it as JSON
     * @param callback gets a 2xx answer as success, anything else as failure (code -1 when no
     *                 answer arrived)
     */
    public <T> void execute(BaseAPIRequest request, final Class<T> type, final BaseAPICallback<T> callback) {
        String userAgent = RunTimeManager.instance().getUserAgent();
        if (userAgent != null) {
            mClient.setUserAgent(userAgent);
        }
        request.send(mClient, RunTimeManager.instance().getApplicationContext(), new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                callback.onRequestStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                String body = responseString == null ? "" : responseString;
                T result;
                try {
                    result = type == String.class ? type.cast(body) : GsonUtils.getGson().fromJson(body, type);
                } catch (RuntimeException e) {
                    callback.onRequestFail(body, statusCode);
                    return;
                }
                callback.onRequestSuccess(result, statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // no HTTP answer at all (unreachable, timed out) fails with -1
                callback.onRequestFail(responseString == null ? "" : responseString, statusCode > 0 ? statusCode : -1);
            }
        });
    }
}
