/*
 * Drives the shared JSMediaPlayHelper for one URL. A paused URL is resumed and answered at once;
 * any other URL is handed to play with three listeners that answer the same callback on start,
 * completion and error. One call can therefore be answered several times over the life of one
 * playback.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.media.MediaPlayer;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.model.FileStartPlayData;
import com.quavivik.js.util.media.JSMediaPlayHelper;

/**
 * file_startPlay: plays the URL's audio (resumes it when paused). The page hears
 * {@code {"status":0,"msg":"start"}} when it starts, {@code {"status":0,"msg":"end"}} when it ends or
 * another audio takes over, and status -1 when it fails.
 */
public class FileStartPlayProcessor implements BaseDataProcessor {

    @Override
    public void process(Context context, BaseJSModelData data, final String callback, final JSCallback jsCallback) {
        String url = ((FileStartPlayData) data).getUrl();
        JSMediaPlayHelper helper = JSMediaPlayHelper.instance(context);
        // Resuming has no prepare step to wait for, so start is answered straight away rather than
        // from a listener.
        if (helper.isPause(url)) {
            helper.resume();
            JSEvent.callJSMethod(jsCallback, callback, JSONUtil.getInstance().addMessage("start").build(), true);
            return;
        }
        helper.play(url, new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Both start answers pass true as the last argument, unlike the end and error
                // answers.
                JSEvent.callJSMethod(jsCallback, callback, JSONUtil.getInstance().addMessage("start").build(), true);
            }
        }, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                JSEvent.callJSMethod(jsCallback, callback, JSONUtil.getInstance().addMessage("end").build());
            }
        }, new JSMediaPlayHelper.OnPlayErrorListener() {
            @Override
            public void onError(int errorCode, int errorDetailCode) {
                // The helper's two error codes are passed through unchanged as code and detail,
                // next to status -1.
                JSEvent.callJSMethod(jsCallback, callback, JSONUtil.getInstance().addStatus(JSEvent.STATUS_FAIL)
                        .addMessage("play failed").addExtraData("code", errorCode)
                        .addExtraData("detail", errorDetailCode).build());
            }
        });
    }
}
