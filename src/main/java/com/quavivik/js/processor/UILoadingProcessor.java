/*
 * Handles the ui_loading bridge call by keeping one non-cancelable progress dialog per Activity in
 * a static weak map. A show creates the dialog or reuses it to update the text, and a hide
 * dismisses and forgets it. Every path gives the page's callback exactly one answer: fail when the
 * context is not an Activity, success otherwise.
 */
package com.quavivik.js.processor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.model.UILoading;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * ui_loading: shows a loading overlay with the page's text over the screen, or hides it.
 */
public class UILoadingProcessor implements BaseDataProcessor {

    /** the overlay shown on each screen */
    private static final Map<Context, ProgressDialog> sLoadings = new WeakHashMap<>();

    @Override
    public void process(Context context, BaseJSModelData data, String callback, JSCallback jsCallback) {
        // The data must be a UILoading, because the cast runs before the screen check.
        UILoading loading = (UILoading) data;
        // A ProgressDialog needs an Activity window, so any other context is answered with a
        // failure and nothing is shown.
        if (!(context instanceof Activity)) {
            JSAnswer.fail(jsCallback, callback, "ui_loading: no screen");
            return;
        }
        ProgressDialog dialog = sLoadings.get(context);
        if (loading.getType() == UILoading.TYPE_HIDE) {
            // A hide with no dialog on record is not an error and still answers success.
            if (dialog != null) {
                dialog.dismiss();
                sLoadings.remove(context);
            }
        } else {
            // A second show on the same screen reuses the recorded dialog, so its text is replaced
            // instead of a second dialog being stacked.
            if (dialog == null) {
                dialog = new ProgressDialog(context);
                dialog.setCancelable(false);
                sLoadings.put(context, dialog);
            }
            dialog.setMessage(loading.getText());
            dialog.show();
        }
        JSAnswer.success(jsCallback, callback);
    }
}
