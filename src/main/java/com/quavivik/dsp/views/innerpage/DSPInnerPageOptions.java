/*
 * Inner-page ad options, adding the listener that decides the fade transition.
 */
package com.quavivik.dsp.views.innerpage;

import com.quavivik.dsp.utils.DSPOptions;

public class DSPInnerPageOptions extends DSPOptions {

    public DSPInnerPageActivity.InnerPageListener mInnerPageListener;
}
