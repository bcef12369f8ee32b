/*
 * Works out a target file from the page's url, path and name, creates its directory, and passes
 * the transfer to RestVolleyDownload. The page is answered only from the listener: once with the
 * absolute path on success, or once with a failure message. Nothing is sent before the download
 * ends, and start and progress events are dropped.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.model.FileDownloadData;
import com.quavivik.restvolley.download.RestVolleyDownload;
import com.squareup.okhttp.Headers;

import java.io.File;

/**
 * file_download: downloads the URL into the directory and name asked (the app's download dir and
 * the URL's last segment by default) and answers with {@code {"path":"/..."}}, or status -1.
 */
public class FileDownloadDataProcessor implements BaseDataProcessor {

    @Override
    public void process(Context context, BaseJSModelData data, final String callback, final JSCallback jsCallback) {
        FileDownloadData downloadData = (FileDownloadData) data;
        String url = downloadData.getUrl();
        // An empty url is refused before any directory is touched, so no folder is created for a
        // call that cannot run.
        if (TextUtils.isEmpty(url)) {
            JSAnswer.fail(jsCallback, callback, "url cannot be empty.");
            return;
        }
        File dir = TextUtils.isEmpty(downloadData.getPath()) ? context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                : new File(downloadData.getPath());
        // getExternalFilesDir returns null when shared storage is not available; falling back to a
        // Downloads folder under the internal files dir keeps dir non-null below.
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        // The result is not checked, and mkdirs also returns false for a directory that already
        // exists.
        dir.mkdirs();
        String name = TextUtils.isEmpty(downloadData.getName()) ? Uri.parse(url).getLastPathSegment() : downloadData.getName();
        File file = new File(dir, TextUtils.isEmpty(name) ? "download_" + System.currentTimeMillis() : name);
        RestVolleyDownload.download(context, url, file.getAbsolutePath(), new RestVolleyDownload.OnDownloadListener() {
            @Override
            public void onDownloadStart(String downloadUrl) {
            }

            @Override
            public void onDownloadSuccess(String downloadUrl, File downloaded, int statusCode, Headers headers) {
                JSEvent.callJSMethod(jsCallback, callback, JSONUtil.getInstance()
                        .addExtraData("path", downloaded.getAbsolutePath()).build());
            }

            @Override
            public void onDownloadFailure(String downloadUrl, Exception e, int statusCode, Headers headers) {
                // When no exception is given, the status code is reported instead, e.g. download
                // failed: HTTP 404.
                JSAnswer.fail(jsCallback, callback, "download failed: " + (e == null ? "HTTP " + statusCode : e.getMessage()));
            }

            @Override
            public void onDownloadProgress(String downloadUrl, long currentBytes, long totalBytes, File downloading, int statusCode, Headers headers) {
            }
        });
    }
}
