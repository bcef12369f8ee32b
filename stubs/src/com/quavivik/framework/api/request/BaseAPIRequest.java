/*
 * Stand-in for the maker's API library (not served by any registry): an HTTP request to a host and
 * path, sent with android-async-http.
 */
package com.quavivik.framework.api.request;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * A request's address, query parameters and headers; each subclass sends it with its HTTP method.
 */
public abstract class BaseAPIRequest {

    private final String mHostUrl;
    private final String mPath;
    private final RequestParams mQueryParams = new RequestParams();
    private final List<Header> mHeaders = new ArrayList<>();

    /**
     * @param hostUrl scheme, host and port, e.g. {@code http://api.example.com}
     * @param path    the path on the host, may be null
     */
    public BaseAPIRequest(String hostUrl, String path) {
        mHostUrl = hostUrl;
        mPath = path;
    }

    /**
     * Adds a parameter to the URL's query string.
     */
    public BaseAPIRequest addQueryParam(String key, String value) {
        mQueryParams.put(key, value);
        return this;
    }

    /**
     * Adds a request header.
     */
    public BaseAPIRequest addHeader(String name, String value) {
        mHeaders.add(new BasicHeader(name, value));
        return this;
    }

    /**
     * @return host and path joined, with the query string
     */
    public String getUrl() {
        String url = mHostUrl;
        if (mPath != null && !mPath.isEmpty()) {
            url = url.endsWith("/") && mPath.startsWith("/") ? url + mPath.substring(1)
                    : (url.endsWith("/") || mPath.startsWith("/") ? url + mPath : url + "/" + mPath);
        }
        return AsyncHttpClient.getUrlWithQueryString(false, url, mQueryParams);
    }

    protected Header[] getHeaders() {
        return mHeaders.toArray(new Header[mHeaders.size()]);
    }

    /**
     * Sends the request with the subclass's method.
     *
     * @param client  the client that sends it
     * @param context tags the request for cancelling, may be null
     * @param handler receives the answer
     */
    public abstract RequestHandle send(AsyncHttpClient client, Context context, ResponseHandlerInterface handler);
}
