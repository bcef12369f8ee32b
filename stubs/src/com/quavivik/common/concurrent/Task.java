/*
 * Stand-in for the maker's common library (not served by any registry): a unit of background work
 * whose result is handed to the main thread.
 */
package com.quavivik.common.concurrent;

/**
 * Work on a parameter in the background, then its result on the main thread.
 *
 * @param <P> the parameter's type
 * @param <R> the result's type
 */
public abstract class Task<P, R> {

    private final P mParam;

    public Task(P param) {
        mParam = param;
    }

    P getParam() {
        return mParam;
    }

    /**
     * Runs off the main thread.
     */
    protected abstract R onDoInBackground(P param);

    /**
     * Runs on the main thread with the background result.
     */
    protected void onPostExecuteForeground(R result) {
    }
}
