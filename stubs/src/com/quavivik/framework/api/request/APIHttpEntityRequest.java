/*
 * Stand-in for the maker's API library (not served by any registry): an HTTP POST, PUT or DELETE
 * request whose body is a given entity.
 */
package com.quavivik.framework.api.request;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * A request to a host and path carrying an entity of a content type: PUT or DELETE when asked,
 * POST otherwise.
 */
public class APIHttpEntityRequest extends BaseAPIRequest {

    private final HttpEntity mEntity;
    private final String mContentType;
    private final String mMethod;

    /**
     * @param entity      the body
     * @param contentType the body's content type
     * @param method      "PUT" or "DELETE"; anything else is sent as POST
     */
    public APIHttpEntityRequest(String hostUrl, String path, HttpEntity entity, String contentType, String method) {
        super(hostUrl, path);
        mEntity = entity;
        mContentType = contentType;
        mMethod = method;
    }

    @Override
    public RequestHandle send(AsyncHttpClient client, Context context, ResponseHandlerInterface handler) {
        if ("PUT".equals(mMethod)) {
            return client.put(context, getUrl(), getHeaders(), mEntity, mContentType, handler);
        } else if ("DELETE".equals(mMethod)) {
            // the client's DELETE with an entity takes no headers of its own: they go on the client
            for (Header header : getHeaders()) {
                client.addHeader(header.getName(), header.getValue());
            }
            return client.delete(context, getUrl(), mEntity, mContentType, handler);
        }
        return client.post(context, getUrl(), getHeaders(), mEntity, mContentType, handler);
    }
}
