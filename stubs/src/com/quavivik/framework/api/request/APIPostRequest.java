/*
 * Stand-in for the maker's API library (not served by any registry): an HTTP POST request.
 */
package com.quavivik.framework.api.request;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.HttpEntity;

/**
 * A POST request to a host and path.
 */
public class APIPostRequest extends BaseAPIRequest {

    public APIPostRequest(String hostUrl, String path) {
        super(hostUrl, path);
    }

    @Override
    public RequestHandle send(AsyncHttpClient client, Context context, ResponseHandlerInterface handler) {
        return client.post(context, getUrl(), getHeaders(), (HttpEntity) null, null, handler);
    }
}
