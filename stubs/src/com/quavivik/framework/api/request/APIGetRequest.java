/*
 * Stand-in for the maker's API library (not served by any registry): an HTTP GET request.
 */
package com.quavivik.framework.api.request;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * A GET request to a host and path.
 */
public class APIGetRequest extends BaseAPIRequest {

    public APIGetRequest(String hostUrl, String path) {
        super(hostUrl, path);
    }

    @Override
    public RequestHandle send(AsyncHttpClient client, Context context, ResponseHandlerInterface handler) {
        return client.get(context, getUrl(), getHeaders(), null, handler);
    }
}
