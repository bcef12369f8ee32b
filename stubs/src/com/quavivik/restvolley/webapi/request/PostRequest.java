/*
 * Stand-in for the maker's "RestVolley" HTTP library (not served by any registry): a POST request.
 */
package com.quavivik.restvolley.webapi.request;

import android.content.Context;

import com.android.volley.Request;

/**
 * An HTTP POST request.
 */
public class PostRequest extends RestVolleyRequest<PostRequest> {

    /**
     * Makes an empty POST request.
     */
    public PostRequest(Context context) {
        super(context, Request.Method.POST);
    }
}
