package com.quavivik.dsp.views.impl;

/**
 * An ad view that can ask the ad server again for what to show.
 */
public interface DSPImpl {

    /**
     * Requests the view's ad slot again and shows the answer.
     */
    void reloadData();
}
