/*
 * Stand-in for the maker's API library (not served by any registry): an HTTP HEAD request.
 */
package com.quavivik.framework.api.request;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * A HEAD request to a host and path.
 */
public class APIHeadRequest extends BaseAPIRequest {

    public APIHeadRequest(String hostUrl, String path) {
        super(hostUrl, path);
    }

    @Override
    public RequestHandle send(AsyncHttpClient client, Context context, ResponseHandlerInterface handler) {
        return client.head(context, getUrl(), getHeaders(), null, handler);
    }
}
