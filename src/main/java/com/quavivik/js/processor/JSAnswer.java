package com.quavivik.js.processor;

import android.content.DialogInterface;

import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;

/**
 * The plain answers the processors send to the page.
 */
final class JSAnswer {

    private JSAnswer() {
    }

    /**
     * Answers {"status":0,"msg":"success"}.
     */
    static void success(JSCallback jsCallback, String callback) {
        JSEvent.callJSMethod(jsCallback, callback, JSONUtil.getInstance().build());
    }

    /**
     * Answers {"status":-1,"msg":message}: the page's call could not be done.
     */
    static void fail(JSCallback jsCallback, String callback, String message) {
        JSEvent.callJSMethod(jsCallback, callback,
                JSONUtil.getInstance().addStatus(JSEvent.STATUS_FAIL).addMessage(message).build());
    }

    /**
     * @return a listener answering {"status":-2,"msg":"cancel"} when a dialog is cancelled
     */
    static DialogInterface.OnCancelListener cancelListener(final JSCallback jsCallback, final String callback) {
        return new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                JSEvent.callJSMethod(jsCallback, callback,
                        JSONUtil.getInstance().addStatus(JSEvent.STATUS_CANCEL).addMessage("cancel").build());
            }
        };
    }
}
