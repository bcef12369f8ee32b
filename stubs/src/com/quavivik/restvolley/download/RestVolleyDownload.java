/*
 * Stand-in for the maker's "RestVolley" HTTP library (not served by any registry): file download
 * over OkHttp 2.
 */
package com.quavivik.restvolley.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Downloads a URL into a file, telling a listener on the main thread.
 */
public class RestVolleyDownload {

    private static final OkHttpClient sClient = new OkHttpClient();

    /**
     * Told, on the main thread, how a download goes.
     */
    public interface OnDownloadListener {

        /**
         * Called before the request is sent.
         */
        void onDownloadStart(String url);

        /**
         * Called as bytes arrive; {@code totalBytes} is -1 when the server does not tell it.
         */
        void onDownloadProgress(String url, long currentBytes, long totalBytes, File file, int code, Headers headers);

        /**
         * Called once the whole file is written.
         */
        void onDownloadSuccess(String url, File file, int code, Headers headers);

        /**
         * Called when the request, the HTTP status (not 2xx) or the writing fails; {@code code} is
         * 0 and {@code headers} null when no answer came.
         */
        void onDownloadFailure(String url, Exception e, int code, Headers headers);
    }

    /**
     * Downloads {@code url} into {@code filePath} (its folders are made; a partial file is
     * deleted on failure).
     */
    public static void download(Context context, final String url, String filePath, final OnDownloadListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final File file = new File(filePath);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadStart(url);
            }
        });
        final Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (final IllegalArgumentException e) {
            postFailure(handler, listener, url, e, 0, null);
            return;
        }
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                postFailure(handler, listener, url, e, 0, null);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                final int code = response.code();
                final Headers headers = response.headers();
                if (!response.isSuccessful()) {
                    response.body().close();
                    postFailure(handler, listener, url, new IOException("HTTP " + code + " " + response.message()), code, headers);
                    return;
                }
                try {
                    final long total = response.body().contentLength();
                    file.getAbsoluteFile().getParentFile().mkdirs();
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        long current = 0;
                        long lastPercent = -1;
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            current += n;
                            long percent = total > 0 ? current * 100 / total : current;
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                final long done = current;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onDownloadProgress(url, done, total, file, code, headers);
                                    }
                                });
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadSuccess(url, file, code, headers);
                        }
                    });
                } catch (IOException e) {
                    file.delete();
                    postFailure(handler, listener, url, e, code, headers);
                }
            }
        });
    }

    private static void postFailure(Handler handler, final OnDownloadListener listener, final String url,
                                    final Exception e, final int code, final Headers headers) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadFailure(url, e, code, headers);
            }
        });
    }
}
