package com.quavivik.dsp.templates.components;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.dsp.templates.BaseElementGroup;
import com.quavivik.dsp.templates.TemplateAttributeSet;

public class ComponentFactory {
    public static final String TYPE_FOREVER_SLIDE = "ForeverSlide";

    /**
     * Returns null for an empty, null or unrecognised type, so the parser renders the node as a
     * container or element instead. Matching is case-sensitive.
     */
    public static BaseElementGroup getComponent(Context context, String type, TemplateAttributeSet attributeSet) {
        BaseElementGroup component = null;
        if (TextUtils.equals(type, TYPE_FOREVER_SLIDE)) {
            component = new ForeverSlide(context);
            component.setAttributeSet(attributeSet);
        }
        return component;
    }
}
