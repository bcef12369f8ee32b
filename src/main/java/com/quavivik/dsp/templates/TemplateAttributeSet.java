package com.quavivik.dsp.templates;

import java.util.HashMap;
import java.util.Map;

/**
 * The attributes of one template node, as strings by name (see AttributeKeys).
 */
public class TemplateAttributeSet {

    private final Map<String, String> mAttributes = new HashMap<>();

    public void putAttribute(String name, String value) {
        mAttributes.put(name, value);
    }

    /**
     * @return the value, or null when the node does not have the attribute
     */
    public String getAttribute(String name) {
        return mAttributes.get(name);
    }
}
