/*
 * Ends the recording started by FileStartRecordDataProcessor through its static stopRecording and
 * registers the file with HJUploadResourceMap. The value putAudio returns is what the page gets as
 * url; NetworkUploadProcessor resolves such values through HJUploadResourceMap.getPath.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.api.HJUploadResourceMap;

import java.io.File;

/**
 * file_stopRecord: stops the recording and answers with its local URI, {@code {"url":"hjlocalresource://audioid/..."}}.
 */
public class FileStopRecordProcessor implements BaseDataProcessor {

    @Override
    public void process(Context context, BaseJSModelData data, String callback, JSCallback jsCallback) {
        File file = FileStartRecordDataProcessor.stopRecording();
        // Null covers two cases: no recording was running, or one was stopped before any audio
        // arrived.
        if (file == null) {
            JSAnswer.fail(jsCallback, callback, "no recording.");
        } else {
            JSEvent.callJSMethod(jsCallback, callback, JSONUtil.getInstance()
                    .addExtraData("url", HJUploadResourceMap.putAudio(file.getAbsolutePath())).build());
        }
    }
}
