/*
 * Stand-in for the maker's "RestVolley" HTTP library (not served by any registry): a GET request.
 */
package com.quavivik.restvolley.webapi.request;

import android.content.Context;

import com.android.volley.Request;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

/**
 * An HTTP GET request.
 */
public class GetRequest extends RestVolleyRequest<GetRequest> {

    /**
     * Makes an empty GET request.
     */
    public GetRequest(Context context) {
        super(context, Request.Method.GET);
    }

    /**
     * Sends the request and hands the answer's raw text to {@code callback}.
     */
    public void execute(RestVolleyCallback<String> callback) {
        execute(String.class, callback);
    }
}
