/*
 * Stand-in for the maker's "RestVolley" HTTP library (not served by any registry): the answer
 * callback of a request.
 */
package com.quavivik.restvolley.webapi;

import com.android.volley.VolleyError;

import java.util.Map;

/**
 * Receives a request's answer on the main thread. It declares nothing else, so that code in an
 * anonymous subclass still reaches its enclosing class's members unqualified.
 *
 * @param <T> the type the answer body is parsed into
 */
public abstract class RestVolleyCallback<T> {

    /**
     * Why the request failed (set before {@link #onFail} is called; Volley's error, e.g. a
     * TimeoutError), or null.
     */
    public VolleyError mException;

    /**
     * Returns {@link #mException}.
     */
    public VolleyError getException() {
        return mException;
    }

    /**
     * Called for an HTTP 2xx answer that parsed and, for a {@link RestVolleyModel}, carries its
     * success code.
     *
     * @param statusCode    HTTP status
     * @param data          the parsed body (for String, the raw text)
     * @param headers       the answer's headers
     * @param notModified   true for an HTTP 304 answer
     * @param networkTimeMs time the exchange took
     * @param message       the answer's text
     */
    public abstract void onSuccess(int statusCode, T data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message);

    /**
     * Called for every other outcome, with what could be parsed (status 0, null data and headers
     * when no answer came); {@link #mException} tells why.
     *
     * @param message the answer's text, or the error's description when there was no answer
     */
    public abstract void onFail(int statusCode, T data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message);
}
