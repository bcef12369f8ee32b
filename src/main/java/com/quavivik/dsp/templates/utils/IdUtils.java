package com.quavivik.dsp.templates.utils;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * View ids for template elements, and the map from a template's string ids to them, so that the
 * relative rules (to_rightOf "pic" ...) find the view rendered for "pic".
 */
public class IdUtils {

    private static final Map<String, Integer> sIds = new HashMap<>();

    /**
     * A view id unused by the app's resources.
     */
    public static int generateViewId() {
        return View.generateViewId();
    }

    /**
     * Records the view id given to the element with this template id; a later element with the
     * same template id replaces it.
     */
    public static synchronized void put(String id, int viewId) {
        sIds.put(id, viewId);
    }

    /**
     * @return the view id last recorded for this template id, or 0 (no view) when none was
     */
    public static synchronized int get(String id) {
        Integer viewId = sIds.get(id);
        return viewId == null ? 0 : viewId;
    }
}
