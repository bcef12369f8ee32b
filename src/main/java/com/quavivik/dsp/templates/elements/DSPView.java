/*
 * Plain View element whose only own attribute is "gradient": two colors separated by spaces become
 * a top-to-bottom gradient background, set after the shared basic attributes.
 */
package com.quavivik.dsp.templates.elements;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.quavivik.dsp.templates.BaseElement;
import com.quavivik.dsp.templates.utils.TemplatesUtils;

public class DSPView extends BaseElement {


    public Context mContext;
    private View mView;

    public static final String BLANK = " ";

    public DSPView(Context context) {
        this.mContext = context;
        mView = new View(mContext);
    }

    @Override
    public View getView() {
        return mView;
    }


    @Override
    protected void onRenderSelf() {
        TemplatesUtils.setBasicAttribute(mContext, getAttributeSet(), this);

        String gradientColor = getAttributeSet().getAttribute("gradient");

        // A value with no space after trimming, such as a single color, leaves the background
        // unchanged.
        if (!TextUtils.isEmpty(gradientColor) && gradientColor.trim().contains(BLANK)) {
            // Splitting on one or more spaces means "#FF0000   #0000FF" still yields two colors;
            // any third color is ignored.
            String[] colorArray = gradientColor.trim().split(BLANK + "+");
            if (colorArray.length < 2) {
               return;
            } else {
                int colors[] = new int[]{TemplatesUtils.parseColor(colorArray[0]), TemplatesUtils.parseColor(colorArray[1])};
                GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                // setBackground exists from API 16; older versions use the deprecated
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mView.setBackground(drawable);
                } else {
                    mView.setBackgroundDrawable(drawable);
                }
            }
        }

    }
}
