/*
 * Template element backed by a CornerRelativeLayout: rendering applies the shared basic attributes
 * and turns the "corner" attribute into the clip radius, and addView attaches each child's view
 * when it is not null.
 */
package com.quavivik.dsp.templates.containers;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quavivik.dsp.templates.BaseElement;
import com.quavivik.dsp.templates.BaseElementGroup;
import com.quavivik.dsp.templates.utils.TemplatesUtils;

import java.util.List;

public class DSPRelativeLayout extends BaseElementGroup {

    public Context mContext;
    private CornerRelativeLayout mRelativeLayout;

    public DSPRelativeLayout(Context context) {
        this.mContext = context;
        mRelativeLayout = new CornerRelativeLayout(context);
    }

    @Override
    public View getView() {
        return mRelativeLayout;
    }

    @Override
    protected void onRenderSelf() {
        TemplatesUtils.setBasicAttribute(mContext, getAttributeSet(), this);
        String corner = getAttributeSet().getAttribute("corner");
        // Without a corner value the radius stays at zero and the clip is a plain rectangle; "8"
        // is parsed to 8.0 and handed on as 8 dp.
        if (!TextUtils.isEmpty(corner)) {
            mRelativeLayout.setCornerRadius(TemplatesUtils.toFloat(corner));
        }
    }

    @Override
    public void addView(BaseElement child) {
        if (mRelativeLayout != null && child != null && child.getView() != null) {
            mRelativeLayout.addView(child.getView());
        }
    }

    @Override
    protected void renderChildren(List<BaseElement> children) {

    }

}
