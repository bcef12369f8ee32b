/*
 * Stand-in for the maker's API library (not served by any registry): an HTTP PUT request.
 */
package com.quavivik.framework.api.request;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * A PUT request to a host and path.
 */
public class APIPutRequest extends BaseAPIRequest {

    public APIPutRequest(String hostUrl, String path) {
        super(hostUrl, path);
    }

    @Override
    public RequestHandle send(AsyncHttpClient client, Context context, ResponseHandlerInterface handler) {
        return client.put(context, getUrl(), getHeaders(), null, null, handler);
    }
}
