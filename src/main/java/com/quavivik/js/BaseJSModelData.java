package com.quavivik.js;

/**
 * Marker of the models a page's JSON is parsed into before a processor handles it.
 */
public interface BaseJSModelData {
}
