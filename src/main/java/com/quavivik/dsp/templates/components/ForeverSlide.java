/*
 * Container element that creates a RecyclerView from the context and otherwise does nothing: it
 * returns no view and ignores added children, child rendering and its own render step.
 */
package com.quavivik.dsp.templates.components;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quavivik.dsp.templates.BaseElement;
import com.quavivik.dsp.templates.BaseElementGroup;

import java.util.List;

/**
 * <p>不限时轮播</p>
 */

public class ForeverSlide extends BaseElementGroup {

    private final RecyclerView mRecyclerView;

    public ForeverSlide(Context context) {
        mRecyclerView = new RecyclerView(context);
    }

    @Override
    public void addView(BaseElement child) {
        // 不支持
    }

    @Override
    protected void renderChildren(List<BaseElement> children) {
        // 不支持
    }

    @Override
    public View getView() {
        // Callers receive null here, so a parent whose addView checks for a null view, like the
        // linear and relative containers, skips this element.
        return null;
    }

    @Override
    protected void onRenderSelf() {

    }
}
