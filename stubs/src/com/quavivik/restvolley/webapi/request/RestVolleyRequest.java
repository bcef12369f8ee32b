/*
 * Stand-in for the maker's "RestVolley" HTTP library (not served by any registry): the request
 * builder, run through Volley's HurlStack so Volley's errors reach the callbacks.
 */
package com.quavivik.restvolley.webapi.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.quavivik.restvolley.GsonUtils;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.RestVolleyModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * An HTTP request built by chained calls and run by {@link #execute}. Params go in the query for
 * GET, HEAD and DELETE; for POST and PUT they form the body: a JSON object when the request's
 * Content-Type is application/json, a form otherwise. A body given to {@link #setBody} is sent as
 * it is (params then go in the query). With a "Content-Encoding: gzip" header the body is gzipped.
 *
 * @param <R> the concrete request type, returned by every chained call
 */
public abstract class RestVolleyRequest<R extends RestVolleyRequest<R>> {

    private static final String CONTENT_TYPE = "Content-Type";
    private static final String CONTENT_ENCODING = "Content-Encoding";

    private static RequestQueue sRequestQueue;

    private final Context mContext;
    private final int mMethod;
    private String mUrl;
    private String mBody;
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    private final Map<String, Object> mParams = new LinkedHashMap<>();

    /**
     * @param method one of Volley's {@link Request.Method} values
     */
    protected RestVolleyRequest(Context context, int method) {
        mContext = context;
        mMethod = method;
    }

    /**
     * Returns the queue every request runs on (Volley over HurlStack; answers are delivered on
     * the main thread), made on first use from the application context.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack());
        }
        return sRequestQueue;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    /**
     * Sets the full URL.
     */
    public R url(String url) {
        mUrl = url;
        return self();
    }

    /**
     * Sets the URL from a host and a path, with one slash between them.
     */
    public R url(String host, String path) {
        if (host.endsWith("/") && path.startsWith("/")) {
            host = host.substring(0, host.length() - 1);
        } else if (!host.endsWith("/") && !path.startsWith("/")) {
            host = host + "/";
        }
        return url(host + path);
    }

    /**
     * Adds (or replaces) a header.
     */
    public R addHeader(String name, String value) {
        mHeaders.put(name, value);
        return self();
    }

    /**
     * Adds (or replaces) every header of {@code headers}.
     */
    public R addHeaders(Map<String, String> headers) {
        if (headers != null) {
            mHeaders.putAll(headers);
        }
        return self();
    }

    /**
     * Adds a text param.
     */
    public R addParams(String name, String value) {
        mParams.put(name, value);
        return self();
    }

    /**
     * Adds a whole number param (a JSON number in a JSON body).
     */
    public R addParams(String name, long value) {
        mParams.put(name, value);
        return self();
    }

    /**
     * Adds a decimal param (a JSON number in a JSON body).
     */
    public R addParams(String name, double value) {
        mParams.put(name, value);
        return self();
    }

    /**
     * Adds a file param; only a multipart upload sends the file's content.
     */
    public R addParams(String name, File file) {
        mParams.put(name, file);
        return self();
    }

    /**
     * Sets the body, sent as it is.
     */
    public R setBody(String body) {
        mBody = body;
        return self();
    }

    /**
     * Writes the params as the body and returns its content type.
     *
     * @param contentType the Content-Type header given to the request, or null
     */
    protected String writeParams(Map<String, Object> params, String contentType, OutputStream out) throws IOException {
        if (contentType != null && contentType.toLowerCase().startsWith("application/json")) {
            out.write(GsonUtils.toJsonString(params).getBytes("UTF-8"));
            return contentType;
        }
        out.write(formEncode(params).getBytes("UTF-8"));
        return contentType != null ? contentType : "application/x-www-form-urlencoded; charset=UTF-8";
    }

    private static String formEncode(Map<String, Object> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    private static String findHeader(Map<String, String> headers, String name) {
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (name.equalsIgnoreCase(header.getKey())) {
                    return header.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Sends the request; the answer body is parsed with Gson into {@code clazz} (String: the raw
     * text) and handed to {@code callback} on the main thread.
     */
    public <T> void execute(Class<T> clazz, final RestVolleyCallback<T> callback) {
        Map<String, String> headers = new LinkedHashMap<>();
        String contentType = null;
        for (Map.Entry<String, String> header : mHeaders.entrySet()) {
            if (CONTENT_TYPE.equalsIgnoreCase(header.getKey())) {
                contentType = header.getValue();
            } else {
                headers.put(header.getKey(), header.getValue());
            }
        }
        boolean hasBody = mMethod == Request.Method.POST || mMethod == Request.Method.PUT;
        String url = mUrl;
        byte[] body = null;
        try {
            if ((!hasBody || mBody != null) && !mParams.isEmpty()) {
                url += (url.contains("?") ? "&" : "?") + formEncode(mParams);
            }
            if (hasBody) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                if (mBody != null) {
                    out.write(mBody.getBytes("UTF-8"));
                    contentType = contentType != null ? contentType : "application/json; charset=UTF-8";
                } else {
                    contentType = writeParams(mParams, contentType, out);
                }
                body = out.toByteArray();
                if ("gzip".equalsIgnoreCase(findHeader(headers, CONTENT_ENCODING))) {
                    out = new ByteArrayOutputStream();
                    GZIPOutputStream gzip = new GZIPOutputStream(out);
                    gzip.write(body);
                    gzip.close();
                    body = out.toByteArray();
                }
            }
        } catch (final IOException e) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.mException = new VolleyError(e);
                    callback.onFail(0, null, null, false, 0, e.toString());
                }
            });
            return;
        }
        VolleyCall<T> call = new VolleyCall<>(mMethod, url, headers, contentType, body, clazz, callback);
        call.setShouldCache(false);
        getRequestQueue(mContext).add(call);
    }

    /**
     * What one answer gave: status, parsed body, headers and, on failure, the error.
     */
    private static final class Answer<T> {
        int mStatus;
        T mData;
        Map<String, String> mHeaders;
        boolean mNotModified;
        long mNetworkTimeMs;
        String mMessage;
        VolleyError mError;
    }

    /**
     * The Volley request that carries a built request and parses its answer.
     */
    private static final class VolleyCall<T> extends Request<Answer<T>> {

        private final Map<String, String> mHeaders;
        private final String mContentType;
        private final byte[] mBody;
        private final Class<T> mClass;
        private final RestVolleyCallback<T> mCallback;

        VolleyCall(int method, String url, Map<String, String> headers, String contentType, byte[] body,
                   Class<T> clazz, RestVolleyCallback<T> callback) {
            super(method, url, null);
            mHeaders = headers;
            mContentType = contentType;
            mBody = body;
            mClass = clazz;
            mCallback = callback;
        }

        @Override
        public Map<String, String> getHeaders() {
            return mHeaders;
        }

        @Override
        public String getBodyContentType() {
            return mContentType;
        }

        @Override
        public byte[] getBody() {
            return mBody;
        }

        @Override
        protected Response<Answer<T>> parseNetworkResponse(NetworkResponse response) {
            return Response.success(parse(response, null), null);
        }

        @Override
        protected void deliverResponse(Answer<T> answer) {
            deliver(answer);
        }

        @Override
        public void deliverError(VolleyError error) {
            deliver(parse(error.networkResponse, error));
        }

        private void deliver(Answer<T> answer) {
            mCallback.mException = answer.mError;
            if (answer.mError == null) {
                mCallback.onSuccess(answer.mStatus, answer.mData, answer.mHeaders, answer.mNotModified, answer.mNetworkTimeMs, answer.mMessage);
            } else {
                mCallback.onFail(answer.mStatus, answer.mData, answer.mHeaders, answer.mNotModified, answer.mNetworkTimeMs, answer.mMessage);
            }
        }

        @SuppressWarnings("unchecked")
        private Answer<T> parse(NetworkResponse response, VolleyError error) {
            Answer<T> answer = new Answer<>();
            answer.mError = error;
            if (response == null) {
                answer.mMessage = String.valueOf(error);
                return answer;
            }
            answer.mStatus = response.statusCode;
            answer.mHeaders = response.headers;
            answer.mNotModified = response.notModified;
            answer.mNetworkTimeMs = response.networkTimeMs;
            try {
                byte[] data = response.data != null ? response.data : new byte[0];
                if (data.length > 0 && "gzip".equalsIgnoreCase(findHeader(response.headers, CONTENT_ENCODING))) {
                    InputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    data = out.toByteArray();
                }
                answer.mMessage = new String(data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                answer.mData = mClass == String.class ? (T) answer.mMessage : GsonUtils.getGson().fromJson(answer.mMessage, mClass);
            } catch (IOException | RuntimeException e) {
                if (answer.mError == null) {
                    answer.mError = new ParseError(e);
                }
            }
            if (answer.mError == null && answer.mData instanceof RestVolleyModel) {
                RestVolleyModel model = (RestVolleyModel) answer.mData;
                if (model.getCode() != model.successCode()) {
                    answer.mError = new VolleyError("code " + model.getCode() + ": " + model.getMessage());
                }
            }
            return answer;
        }
    }
}
