/*
 * Builds an AlertDialog with one to three of the page's buttons sharing one click listener. The
 * listener maps the pressed button back to its index in the list and answers that index with the
 * button's text. Without buttons from the page, OK and Cancel are used; cancelling answers status
 * -2 instead.
 */
package com.quavivik.js.processor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.model.UIConfirm;

import java.util.Arrays;
import java.util.List;

/**
 * ui_confirm: a dialog with the page's buttons (first positive, second negative, third neutral);
 * answers {"index":i,"button":text} of the one pressed (status -2 when cancelled).
 */
public class UIConfirmProcessor implements BaseDataProcessor {
    @Override
    public void process(Context context, BaseJSModelData data, final String callback, final JSCallback jsCallback) {
        UIConfirm confirm = (UIConfirm) data;
        final List<String> buttons = confirm.getButtons() != null ? confirm.getButtons()
                : Arrays.asList(context.getString(android.R.string.ok), context.getString(android.R.string.cancel));
        // An empty list, or one of four or more, fails before any dialog is made, as AlertDialog
        // has only three button slots.
        if (TextUtils.isEmpty(confirm.getMessage()) || buttons.isEmpty() || buttons.size() > 3) {
            JSAnswer.fail(jsCallback, callback, "ui_confirm: no message, or not 1 to 3 buttons");
            return;
        }
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // BUTTON_POSITIVE maps to 0 and BUTTON_NEGATIVE to 1; the only other button that
                // carries this listener is the neutral one, which maps to 2, matching the order
                // the buttons are added below.
                int index = which == DialogInterface.BUTTON_POSITIVE ? 0 : which == DialogInterface.BUTTON_NEGATIVE ? 1 : 2;
                JSEvent.callJSMethod(jsCallback, callback, JSONUtil.getInstance()
                        .addExtraData("index", index).addExtraData("button", buttons.get(index)).build());
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(confirm.getTitle())
                .setMessage(confirm.getMessage())
                .setPositiveButton(buttons.get(0), onClick)
                .setOnCancelListener(JSAnswer.cancelListener(jsCallback, callback));
        // The second and third buttons are added only when the list has them, so the listener only
        // sees indexes that exist in buttons.
        if (buttons.size() > 1) {
            builder.setNegativeButton(buttons.get(1), onClick);
        }
        if (buttons.size() > 2) {
            builder.setNeutralButton(buttons.get(2), onClick);
        }
        builder.show();
    }
}
