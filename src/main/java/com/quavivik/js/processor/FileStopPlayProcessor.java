/*
 * Stops playback through the shared JSMediaPlayHelper and answers success without checking whether
 * anything was playing.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.util.media.JSMediaPlayHelper;

/**
 * file_stopPlay: stops whatever plays.
 */
public class FileStopPlayProcessor implements BaseDataProcessor {

    @Override
    public void process(Context context, BaseJSModelData data, String callback, JSCallback jsCallback) {
        JSMediaPlayHelper.instance(context).stopPlay();
        JSAnswer.success(jsCallback, callback);
    }
}
