/*
 * Stand-in for the maker's "RestVolley" HTTP library (not served by any registry): a DELETE request.
 */
package com.quavivik.restvolley.webapi.request;

import android.content.Context;

import com.android.volley.Request;

/**
 * An HTTP DELETE request.
 */
public class DeleteRequest extends RestVolleyRequest<DeleteRequest> {

    /**
     * Makes an empty DELETE request.
     */
    public DeleteRequest(Context context) {
        super(context, Request.Method.DELETE);
    }
}
