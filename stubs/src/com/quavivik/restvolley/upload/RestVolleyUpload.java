/*
 * Stand-in for the maker's "RestVolley" HTTP library (not served by any registry): a multipart
 * file upload, built with Apache httpmime.
 */
package com.quavivik.restvolley.upload;

import android.content.Context;

import com.quavivik.restvolley.webapi.request.PostRequest;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

/**
 * A POST request whose params go as multipart/form-data: File params as file parts, the others
 * as text parts.
 */
public class RestVolleyUpload extends PostRequest {

    /**
     * Makes an empty upload.
     */
    public RestVolleyUpload(Context context) {
        super(context);
    }

    @Override
    protected String writeParams(Map<String, Object> params, String contentType, OutputStream out) throws IOException {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (param.getValue() instanceof File) {
                File file = (File) param.getValue();
                builder.addBinaryBody(param.getKey(), file, ContentType.DEFAULT_BINARY, file.getName());
            } else {
                builder.addTextBody(param.getKey(), String.valueOf(param.getValue()), ContentType.create("text/plain", "UTF-8"));
            }
        }
        HttpEntity entity = builder.build();
        entity.writeTo(out);
        return entity.getContentType().getValue();
    }
}
