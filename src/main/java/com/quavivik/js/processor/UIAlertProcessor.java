/*
 * Shows a one-button AlertDialog and answers the page only when the user acts: success from the
 * button, or status -2 from the cancel listener. Nothing is answered when the dialog is shown.
 */
package com.quavivik.js.processor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.model.UIAlert;

/**
 * ui_alert: a dialog with one button; the page is answered when it is pressed (status -2 when
 * the dialog is cancelled).
 */
public class UIAlertProcessor implements BaseDataProcessor {
    @Override
    public void process(Context context, BaseJSModelData data, final String callback, final JSCallback jsCallback) {
        UIAlert alert = (UIAlert) data;
        if (TextUtils.isEmpty(alert.getMessage())) {
            JSAnswer.fail(jsCallback, callback, "ui_alert: no message");
            return;
        }
        // Only null falls back to the system OK text; an empty string is passed through as it is.
        CharSequence button = alert.getButton() != null ? alert.getButton() : context.getText(android.R.string.ok);
        // show needs a context that can host a dialog window, such as an Activity.
        new AlertDialog.Builder(context)
                .setTitle(alert.getTitle())
                .setMessage(alert.getMessage())
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JSAnswer.success(jsCallback, callback);
                    }
                })
                .setOnCancelListener(JSAnswer.cancelListener(jsCallback, callback))
                .show();
    }
}
