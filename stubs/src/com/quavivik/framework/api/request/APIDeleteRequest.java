/*
 * Stand-in for the maker's API library (not served by any registry): an HTTP DELETE request.
 */
package com.quavivik.framework.api.request;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * A DELETE request to a host and path.
 */
public class APIDeleteRequest extends BaseAPIRequest {

    public APIDeleteRequest(String hostUrl, String path) {
        super(hostUrl, path);
    }

    @Override
    public RequestHandle send(AsyncHttpClient client, Context context, ResponseHandlerInterface handler) {
        return client.delete(context, getUrl(), getHeaders(), null, handler);
    }
}
