package com.quavivik.js.intruder;

/**
 * What the host app hands in for file uploads: its upload app key and the signed-in user's token,
 * sent with every upload.
 */
public class UploadIntruder {

    private static final UploadIntruder sInstance = new UploadIntruder();

    private String mUploadAppKey = "";
    private String mUserToken = "";

    public static UploadIntruder getInstance() {
        return sInstance;
    }

    /**
     * @param appKey    the upload server's key for the host app
     * @param userToken the signed-in user's token, empty when nobody is signed in
     */
    public void init(String appKey, String userToken) {
        mUploadAppKey = appKey == null ? "" : appKey;
        mUserToken = userToken == null ? "" : userToken;
    }

    public String getUploadAppKey() {
        return mUploadAppKey;
    }

    public String getUserToken() {
        return mUserToken;
    }
}
