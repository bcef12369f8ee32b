/*
 * Uploads a local image resource requested from JavaScript, compressing it first. process
 * validates the uri prefix, resolves the file path and hands off to uploadImage, then immediately
 * answers the request callback with success, so that reply signals only that the work started.
 * uploadImage compresses the file on a background task and, back on the foreground, uploads either
 * the compressed or the original file; the upload result goes to the success or fail callback
 * names in the data, never to the request callback.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.concurrent.Task;
import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.common.util.LogUtils;
import com.quavivik.imageselector.utils.CompressImageUtil;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.api.HJUploadResourceMap;
import com.quavivik.js.api.UploadAPI;
import com.quavivik.js.model.FileUploadImageData;
import com.quavivik.js.model.UploadResult;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.util.Map;

public class FileUploadImageProcessor implements BaseDataProcessor {
    @Override
    public void process(Context context, BaseJSModelData data, String callback, final JSCallback jsCallback) {

        final FileUploadImageData uploadData = (FileUploadImageData) data;
        String uri = uploadData.getUri();
        if (uri != null && uri.startsWith("hjlocalresource://imageid")) {
            String filePath = HJUploadResourceMap.getPath(uri);
            uploadImage(uploadData, filePath, uploadData.getURL(), jsCallback);
        } else {
            JSAnswer.fail(jsCallback, callback, "url must be a local image resource.");
            return;
        }
        String dataToJS = JSONUtil.getInstance()
                .addStatus(JSEvent.STATUS_SUCCESS)
                .addMessage("success")
                .build();
        JSEvent.callJSMethod(jsCallback, callback, dataToJS);
    }

    private void uploadImage(final FileUploadImageData uploadData, final String imagePath, final String url, final JSCallback jsCallback) {
        TaskScheduler.execute(new Task<String, String>(imagePath) {

            @Override
            protected String onDoInBackground(String path) {
                // Compression reads the captured imagePath, the same value that was given to the
                // Task constructor.
                return CompressImageUtil.compressFile(imagePath);
            }

            @Override
            protected void onPostExecuteForeground(String path) {
                // If compression yields an empty or null path, the original uncompressed file is
                // uploaded instead, so a failed compression does not stop the upload.
                String filePath = (TextUtils.isEmpty(path)) ? imagePath : path;
                UploadAPI.uploadFile(filePath, url, new RestVolleyCallback<UploadResult>() {
                    @Override
                    public void onFail(int statusCode, UploadResult uploadResult, Map<String, String> headers, boolean isFromCache, long networkTimeMs, String message) {

                        // Failure text is the transport message plus the status code when no
                        // result was parsed, otherwise the result's status followed by its
                        // message.
                        String errmsg = (uploadResult == null) ? message + statusCode : uploadResult.getStatus() + uploadResult.getMessage();
                        LogUtils.i("upload fail" + errmsg);
                        String dataToJS = JSONUtil.getInstance()
                                .addStatus(JSEvent.STATUS_FAIL)
                                .addMessage(errmsg)
                                .build();
                        JSEvent.callJSMethod(jsCallback, uploadData.getFailCallback(), dataToJS);


                    }

                    @Override
                    public void onSuccess(int statusCode, UploadResult uploadResult, Map<String, String> headers, boolean isFromCache, long networkTimeMs, String message) {
                        // Only a result with a non-empty data list is a success; its first item's
                        // publish URL is sent back under the key url, and any other result goes to
                        // the fail callback.
                        if (uploadResult != null && uploadResult.getData() != null && uploadResult.getData().size() > 0) {
                            LogUtils.i("upload success" + uploadResult);
                            String publishUrl = uploadResult.getData().get(0).getPublishUrl();
                            String dataToJS = JSONUtil.getInstance()
                                    .addExtraData("url", publishUrl)
                                    .build();
                            JSEvent.callJSMethod(jsCallback, uploadData.getSuccessCallback(), dataToJS);


                        } else {
                            String errmsg = (uploadResult == null) ? message + statusCode : uploadResult.getStatus() + uploadResult.getMessage();
                            LogUtils.i("upload fail" + errmsg);
                            String dataToJS = JSONUtil.getInstance()
                                    .addStatus(JSEvent.STATUS_FAIL)
                                    .addMessage(errmsg)
                                    .build();
                            JSEvent.callJSMethod(jsCallback, uploadData.getFailCallback(), dataToJS);

                        }
                    }
                });
            }
        });

    }
}
