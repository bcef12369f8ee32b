package com.quavivik.js.api;

import java.util.HashMap;
import java.util.Map;

/**
 * The APIs the host app has named, by key.
 */
public class HJAPIConfig {

    private static final Map<String, HJAPI> sAPIs = new HashMap<>();

    /**
     * Names an API: a page's network_request whose host is {@code key} goes to its address.
     */
    public static synchronized void addAPI(String key, HJAPI api) {
        sAPIs.put(key, api);
    }

    /**
     * @return the API named {@code key}, or null when the host app named none
     */
    public static synchronized HJAPI getAPI(String key) {
        return sAPIs.get(key);
    }
}
