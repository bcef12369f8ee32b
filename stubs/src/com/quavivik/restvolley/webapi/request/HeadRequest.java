/*
 * Stand-in for the maker's "RestVolley" HTTP library (not served by any registry): a HEAD request.
 */
package com.quavivik.restvolley.webapi.request;

import android.content.Context;

import com.android.volley.Request;

/**
 * An HTTP HEAD request.
 */
public class HeadRequest extends RestVolleyRequest<HeadRequest> {

    /**
     * Makes an empty HEAD request.
     */
    public HeadRequest(Context context) {
        super(context, Request.Method.HEAD);
    }
}
