/*
 * Picks the file upload address for the current runtime environment. Alpha and beta return fixed
 * http addresses. Release, and any other environment, join the scheme chosen through
 * setNetworkProtocol to an address that has no scheme, so the protocol should be set before
 * getUploadUrl is read.
 */
package com.quavivik.js.util;

import android.text.TextUtils;

import com.quavivik.framework.app.RunTimeManager;

public class JSApiUtils {
    
    // 文件上传接口
    private static final String URL_UPLOAD_FILE_ALPHA = "http://qadfs.upload.example/v1/file";
    private static final String URL_UPLOAD_FILE_BETA = "http://dfs.upload.example/v1/file";
    private static final String URL_UPLOAD_FILE_RELEASE = "://dfs.upload.example/v1/file";
    
    // 默认以http协议调用网络
    public static final String HTTP = "http";
    
    public static final String HTTPS = "https";
    
    /**
     * Shared by every caller of getUploadUrl and starts as http.
     */
    private static String mNetworkProtocol = HTTP;
    
    /**
     * 修改网络请求的协议（http/https）
     * 
     * @param protocol http或https
     */
    public static void setNetworkProtocol(String protocol) {
        // The comparison is exact and case-sensitive: "HTTPS", an empty string or null throw, and
        // the previous protocol stays in place.
        if (!TextUtils.equals(protocol, HTTP) && !TextUtils.equals(protocol, HTTPS)) {
            
            throw new IllegalArgumentException("protocol must be http or https.");
        }
        
        mNetworkProtocol = protocol;
    }
    
    /**
     * @return 当前运行环境对应的文件上传地址
     */
    public static String getUploadUrl() {
        String url = "";
        
        switch (RunTimeManager.instance().getEnvironment()) {
            case ENV_ALPHA:
                url = URL_UPLOAD_FILE_ALPHA;
                break;
            
            case ENV_BETA:
                url = URL_UPLOAD_FILE_BETA;
                break;
            
            case ENV_RELEASE:
                url = mNetworkProtocol + URL_UPLOAD_FILE_RELEASE;
                break;
            
            default:
                url = mNetworkProtocol + URL_UPLOAD_FILE_RELEASE;
        }
        
        return url;
    }
}
