/*
 * Template element that wraps a plain LinearLayout: rendering applies the shared basic attributes
 * and then picks the orientation from the "direction" attribute, while addView appends each child
 * element's view in call order.
 */
package com.quavivik.dsp.templates.containers;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.quavivik.dsp.templates.BaseElement;
import com.quavivik.dsp.templates.BaseElementGroup;
import com.quavivik.dsp.templates.utils.TemplatesUtils;

import java.util.List;

public class DSPLinearLayout extends BaseElementGroup {

    public Context mContext;
    private LinearLayout mLinearLayout;

    private static final String DIRECTION_HORIZONTAL = "horizontal";


    public DSPLinearLayout(Context context) {
        this.mContext = context;
        mLinearLayout = new LinearLayout(context);
    }

    @Override
    public View getView() {
        return mLinearLayout;
    }

    @Override
    protected void onRenderSelf() {
        TemplatesUtils.setBasicAttribute(mContext, getAttributeSet(), this);
        String direction = getAttributeSet().getAttribute("direction");
        // Only the exact string "horizontal" gives a horizontal layout; a missing, empty or other
        // value, "Horizontal" included, falls back to vertical.
        mLinearLayout.setOrientation(TextUtils.equals(direction, DIRECTION_HORIZONTAL) ? LinearLayout
                .HORIZONTAL : LinearLayout.VERTICAL);
    }

    @Override
    public void addView(BaseElement child) {
        // A child whose view is null is skipped, so nothing is added in its place.
        if (mLinearLayout != null && child != null && child.getView() != null) {
            mLinearLayout.addView(child.getView());
        }
    }

    @Override
    protected void renderChildren(List<BaseElement> children) {

    }

}
