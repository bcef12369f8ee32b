/*
 * Uploads a local file, sent under the "file" parameter, and parses the reply into an
 * UploadResult. Each call gets a fresh set of headers carrying the upload app key, the user token
 * and "cache-control: no-cache".
 */
package com.quavivik.js.api;

import android.text.TextUtils;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.js.intruder.UploadIntruder;
import com.quavivik.js.model.UploadResult;
import com.quavivik.js.util.JSApiUtils;
import com.quavivik.restvolley.upload.RestVolleyUpload;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.request.PostRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UploadAPI {

    public static final String NO_CACHE = "no-cache";

    public static final String QUAVIVIK_APP_KEY = "quavivik-app-key";
    public static final String QUAVIVIK_ACCESS_TOKEN = "quavivik-access-token";
    public static final String CACHE_CONTROL = "cache-control";
    public static final String PARAM_FILE = "file";

    /**
     * A null or empty url selects JSApiUtils.getUploadUrl(). The casts back to PostRequest are
     * there so that addParams can accept a File.
     */
    public static void uploadFile(String filePath, String url, RestVolleyCallback<UploadResult> callback) {

        RestVolleyUpload upload = new RestVolleyUpload( RunTimeManager.instance().getApplicationContext() );
        ((PostRequest) ((PostRequest) upload.url( TextUtils.isEmpty( url ) ? JSApiUtils.getUploadUrl() : url )).addHeaders( getUploadHeaders() ).
                addParams( PARAM_FILE ,new File(filePath )))
                .execute( UploadResult.class , callback );

    }

    /**
     * The app key and token are read from UploadIntruder on every call, so a token changed between
     * uploads takes effect on the next upload.
     */
    private static Map<String, String> getUploadHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put(QUAVIVIK_APP_KEY, UploadIntruder.getInstance().getUploadAppKey());
        headers.put(QUAVIVIK_ACCESS_TOKEN, UploadIntruder.getInstance().getUserToken());
        headers.put(CACHE_CONTROL, NO_CACHE);
        return headers;
    }
}
