/*
 * Stand-in for the maker's API library (not served by any registry): the answer of an API request,
 * delivered on the thread that started it (the main thread).
 */
package com.quavivik.framework.api;

/**
 * Receives the outcome of one API request.
 *
 * @param <T> the type the answer's body is turned into
 */
public abstract class BaseAPICallback<T> {

    /**
     * Called when the request is sent. Override to show progress; the default does nothing.
     */
    public void onRequestStart() {
    }

    /**
     * @param result the answer's body as T
     * @param code   the HTTP status
     */
    public abstract void onRequestSuccess(T result, int code);

    /**
     * @param response the answer's body text, empty when there was no answer
     * @param code     the HTTP status, or what the executor sends when no answer arrived
     */
    public abstract void onRequestFail(String response, int code);
}
