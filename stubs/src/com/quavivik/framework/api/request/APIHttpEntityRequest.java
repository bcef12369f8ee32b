/*
 * Stand-in for the maker's API library (not served by any registry): an HTTP POST request whose
 * body is a given entity.
 */
package com.quavivik.framework.api.request;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.HttpEntity;

/**
 * A POST request to a host and path carrying an entity of a content type.
 */
public class APIHttpEntityRequest extends BaseAPIRequest {

    private final HttpEntity mEntity;
    private final String mContentType;

    /**
     * @param entity      the body
     * @param contentType the body's content type
     */
    public APIHttpEntityRequest(String hostUrl, String path, HttpEntity entity, String contentType) {
        super(hostUrl, path);
        mEntity = entity;
        mContentType = contentType;
    }

    @Override
    public RequestHandle send(AsyncHttpClient client, Context context, ResponseHandlerInterface handler) {
        return client.post(context, getUrl(), getHeaders(), mEntity, mContentType, handler);
    }
}
