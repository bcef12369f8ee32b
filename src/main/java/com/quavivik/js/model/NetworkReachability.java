package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * network_reachability: an address and port to try, both optional.
 */
public class NetworkReachability implements BaseJSModelData {

    /** host name or IP */
    @SerializedName("address")
    private String mAddress;

    /** TCP port */
    @SerializedName("port")
    private int mPort;

    public String getAddress() {
        return mAddress;
    }

    public int getPort() {
        return mPort;
    }
}
