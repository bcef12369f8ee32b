/*
 * Builds a template leaf element from its type name and gives it the attribute set; only the image
 * element also gets the refresh listener, as it is the one that reports back after its bitmap
 * arrives asynchronously.
 */
package com.quavivik.dsp.templates.elements;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.dsp.templates.BaseElement;
import com.quavivik.dsp.templates.TemplateAttributeSet;
import com.quavivik.dsp.templates.TemplateView;

public class ElementFactory {
    public static final String TYPE_IMAGE = "Image";
    public static final String TYPE_TEXT = "Text";
    public static final String TYPE_VIEW = "View";

    public static BaseElement getElement(Context context, String type, TemplateAttributeSet attributeSet, TemplateView.OnTemplateRefreshListener refreshListener) {
        BaseElement child = null;
        // Empty or null types skip the switch, which would throw on a null string, and return
        // null.
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case TYPE_IMAGE:
                    child = new DSPImage(context);
                    child.setAttributeSet(attributeSet);
                    child.setRefreshListener(refreshListener);
                    break;
                case TYPE_TEXT:
                    child = new DSPText(context);
                    child.setAttributeSet(attributeSet);
                    break;
                case TYPE_VIEW:
                    child = new DSPView(context);
                    child.setAttributeSet(attributeSet);
                    break;
                // Unknown names, matched case-sensitively, also give null.
                default:
                    return child;
            }
        }

        return child;
    }

}
