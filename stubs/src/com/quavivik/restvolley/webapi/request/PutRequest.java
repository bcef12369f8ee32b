/*
 * Stand-in for the maker's "RestVolley" HTTP library (not served by any registry): a PUT request.
 */
package com.quavivik.restvolley.webapi.request;

import android.content.Context;

import com.android.volley.Request;

/**
 * An HTTP PUT request.
 */
public class PutRequest extends RestVolleyRequest<PutRequest> {

    /**
     * Makes an empty PUT request.
     */
    public PutRequest(Context context) {
        super(context, Request.Method.PUT);
    }
}
