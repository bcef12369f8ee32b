package com.quavivik.js.processor;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.model.FilePausePlayData;
import com.quavivik.js.util.media.JSMediaPlayHelper;

/**
 * file_pausePlay: pauses the playing audio (the URL's, or whatever plays when none is given);
 * file_startPlay with the same URL resumes it.
 */
public class FilePausePlayProcessor implements BaseDataProcessor {

    @Override
    public void process(Context context, BaseJSModelData data, String callback, JSCallback jsCallback) {
        String url = ((FilePausePlayData) data).getUrl();
        JSMediaPlayHelper helper = JSMediaPlayHelper.instance(context);
        if (TextUtils.isEmpty(url) ? helper.isPlaying() : helper.isPlaying(url)) {
            helper.pause();
            JSAnswer.success(jsCallback, callback);
        } else {
            JSAnswer.fail(jsCallback, callback, "not playing.");
        }
    }
}
