/*
 * Turns the page's url into a local path, checks that a regular file is there, and passes it to
 * UploadAPI.uploadFile together with the optional inputUrl. The path is tried first as an
 * HJUploadResourceMap key, then as a file: URI, then as a raw path. The callback answers with the
 * first result's publish URL or a failure.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.api.HJUploadResourceMap;
import com.quavivik.js.api.UploadAPI;
import com.quavivik.js.model.NetworkUploadData;
import com.quavivik.js.model.UploadResult;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.io.File;
import java.util.Map;

/**
 * network_upload: uploads a local file (a local resource URI, a file:// URI or a path) to the upload
 * server (or the address asked) and answers with its URL, {@code {"url":"http://..."}}.
 */
public class NetworkUploadProcessor implements BaseDataProcessor {

    @Override
    public void process(Context context, BaseJSModelData data, final String callback, final JSCallback jsCallback) {
        NetworkUploadData uploadData = (NetworkUploadData) data;
        String local = uploadData.getUrl();
        String path = HJUploadResourceMap.getPath(local);
        if (path == null && local != null) {
            path = local.startsWith("file:") ? Uri.parse(local).getPath() : local;
        }
        // isFile rejects directories and missing files before any request is made.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            JSAnswer.fail(jsCallback, callback, "no file at " + local);
            return;
        }
        UploadAPI.uploadFile(path, uploadData.getInputUrl(), new RestVolleyCallback<UploadResult>() {
            @Override
            public void onSuccess(int statusCode, UploadResult result, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                // A success with no data entries is passed to onFail, so the page gets a failure
                // rather than an answer without a URL.
                if (result != null && result.getData() != null && !result.getData().isEmpty()) {
                    JSEvent.callJSMethod(jsCallback, callback, JSONUtil.getInstance()
                            .addExtraData("url", result.getData().get(0).getPublishUrl()).build());
                } else {
                    onFail(statusCode, result, headers, notModified, networkTimeMs, message);
                }
            }

            @Override
            public void onFail(int statusCode, UploadResult result, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                // Without a result, the message and the status code are joined with no separator,
                // e.g. timeout and 0 give timeout0. With a result, its status and message are
                // joined the same way.
                JSAnswer.fail(jsCallback, callback, result == null ? message + statusCode : result.getStatus() + result.getMessage());
            }
        });
    }
}
