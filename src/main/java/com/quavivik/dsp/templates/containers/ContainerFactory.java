/*
 * Maps a container type name from a template to a new container element and hands it the
 * template's attribute set; names are matched exactly, case included.
 */
package com.quavivik.dsp.templates.containers;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.dsp.templates.BaseElementGroup;
import com.quavivik.dsp.templates.TemplateAttributeSet;

public class ContainerFactory {
    public static final String TYPE_LINEARLAYOUT = "LinearLayout";
    public static final String TYPE_RELATIVELAYOUT = "RelativeLayout";


    public static BaseElementGroup getContainer(Context context, String type, TemplateAttributeSet attributeSet) {
        BaseElementGroup child = null;
        // The empty check also keeps a null type out of the string switch, which would throw a
        // NullPointerException.
        if (!TextUtils.isEmpty(type)) {

            switch (type) {
                case TYPE_LINEARLAYOUT:
                    child = new DSPLinearLayout(context);
                    child.setAttributeSet(attributeSet);
                    break;
                case TYPE_RELATIVELAYOUT:
                    child = new DSPRelativeLayout(context);
                    child.setAttributeSet(attributeSet);
                    break;
                // An unknown name, like an empty or null one, yields null.
                default:
                    return child;
            }
        }
        return child;
    }

}
