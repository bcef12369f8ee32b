package com.quavivik.dsp.templates;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One node of a template layout as parsed from JSON: its attributes and, under "items", its child
 * nodes. Keeps the order of the JSON.
 */
public class LayoutNode extends LinkedHashMap<String, Object> {

    public LayoutNode() {
    }

    /**
     * A node over the entries of a child map parsed by Gson.
     */
    public LayoutNode(Map<String, Object> map) {
        super(map);
    }
}
