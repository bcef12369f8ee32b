package com.quavivik.dsp.journal.models;

import com.quavivik.common.util.NetworkUtils;

/**
 * The network kind as sent to the servers ("wifi", "4g", ...).
 */
public enum DSPNetwork {
    NONE(NetworkUtils.TYPE_NONE, "none"),
    MOBILE_2G(NetworkUtils.TYPE_2G, "2g"),
    MOBILE_3G(NetworkUtils.TYPE_3G, "3g"),
    MOBILE_4G(NetworkUtils.TYPE_4G, "4g"),
    MOBILE_5G(NetworkUtils.TYPE_5G, "5g"),
    WIFI(NetworkUtils.TYPE_WIFI, "wifi");

    private final int mType;
    private final String mName;

    DSPNetwork(int type, String name) {
        mType = type;
        mName = name;
    }

    /**
     * The kind for a {@link NetworkUtils#type} value; NONE for an unknown one.
     */
    public static DSPNetwork value(int type) {
        for (DSPNetwork network : values()) {
            if (network.mType == type) {
                return network;
            }
        }
        return NONE;
    }

    /**
     * The name sent to the servers.
     */
    public String getName() {
        return mName;
    }
}
