/*
 * Gson-mapped description of one network request: host, path, method, query params, body and
 * headers. It also holds the names of the success, failure and complete callbacks as plain
 * strings. NetworkAPI reads only the request fields and never the callback names.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

import java.util.HashMap;

public class NetworkRequestData   implements BaseJSModelData {


    /**
     * host
     */
    @SerializedName("host")
    private String mHost;

    /**
     * uri
     */
    @SerializedName("path")
    private String mPath;


    /**
     * request method
     */
    @SerializedName("method")
    private String mMethod;

    /**
     * request params
     */
    @SerializedName("params")
    private HashMap<String, String> mParams = new HashMap<>();


    /**
     * request body
     */
    @SerializedName("body")
    private String mBody;

    /**
     * request headers
     */
    @SerializedName("headers")
    private HashMap<String, String> mHeaders = new HashMap<>();


    /**
     * success call back function
     */
    @SerializedName("success")
    private String mSuccessCallback;

    /**
     * Name of the callback for a failed request, kept as a string just like the success one.
     */
    @SerializedName("failure")
    private String mFailCallback;

    /**
     * Name of the callback for the complete event, stored as a string.
     */
    @SerializedName("complete")
    private String mCompleteCallback;


    public String getHost() {
        return mHost;
    }

    public void setHost(String host) {
        this.mHost = host;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        this.mPath = path;
    }

    public String getMethod() {
        return mMethod;
    }

    public void setMethod(String method) {
        this.mMethod = method;
    }

    public HashMap<String, String> getParams() {
        return mParams;
    }

    public void setParams(HashMap<String, String> params) {
        this.mParams = params;
    }

    public String getBody() {
        return mBody;
    }

    public void setBody(String body) {
        this.mBody = body;
    }

    public HashMap<String, String> getHeaders() {
        return mHeaders;
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.mHeaders = headers;
    }

    public String getSuccessCallback() {
        return mSuccessCallback;
    }

    public void setSuccessCallback(String successCallback) {
        this.mSuccessCallback = successCallback;
    }

    public String getFailCallback() {
        return mFailCallback;
    }

    public void setFailCallback(String failCallback) {
        this.mFailCallback = failCallback;
    }

    public String getCompleteCallback() {
        return mCompleteCallback;
    }

    public void setCompleteCallback(String completeCallback) {
        this.mCompleteCallback = completeCallback;
    }


    @Override
    public String toString() {
        // The three callback names are left out of this text.
        return "host = " + mHost + ",path = " + mPath + ",method = " + mMethod + ",params = " + mParams + ",body = " + mBody + ",headers = " + mHeaders;
    }
}
