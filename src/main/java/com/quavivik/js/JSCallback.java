package com.quavivik.js;

/**
 * Answers the page: the host loads the given {@code javascript:} URL into its WebView.
 */
public interface JSCallback {

    /**
     * @param url a {@code javascript:} URL built by {@link JSCallbackContainer}
     */
    void onCallJS(String url);
}
