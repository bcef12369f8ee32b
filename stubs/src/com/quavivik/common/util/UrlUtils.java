/*
 * Stand-in for the maker's common utility library (not served by any registry): URL parts.
 */
package com.quavivik.common.util;

/**
 * URL helpers.
 */
public class UrlUtils {

    /**
     * The URL's last path segment, without query or fragment.
     */
    public static String getFileName(String url) {
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
