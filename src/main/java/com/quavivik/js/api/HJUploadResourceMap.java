package com.quavivik.js.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Local resources (chosen images, recordings) handed to the page as {@code hjlocalresource://}
 * URIs, so that the page never sees file paths; the upload processors turn a URI back into its
 * file.
 */
public class HJUploadResourceMap {

    public static final String IMAGE_PREFIX = "hjlocalresource://imageid/";
    public static final String AUDIO_PREFIX = "hjlocalresource://audioid/";

    private static final Map<String, String> sPaths = new HashMap<>();
    private static int sNextId;

    /**
     * @return the new local URI of the image file at {@code path}
     */
    public static String putImage(String path) {
        return put(IMAGE_PREFIX, path);
    }

    /**
     * @return the new local URI of the audio file at {@code path}
     */
    public static String putAudio(String path) {
        return put(AUDIO_PREFIX, path);
    }

    /**
     * @return the file path behind a local URI, or null for an unknown URI
     */
    public static synchronized String getPath(String localResourceUri) {
        return sPaths.get(localResourceUri);
    }

    private static synchronized String put(String prefix, String path) {
        String uri = prefix + (++sNextId) + "_" + System.currentTimeMillis();
        sPaths.put(uri, path);
        return uri;
    }
}
