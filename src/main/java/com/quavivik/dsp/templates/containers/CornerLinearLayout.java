/*
 * A LinearLayout that clips all drawing to a rounded rectangle the size of its canvas, paints a
 * white background inside that shape and then draws its children within it; the radius is given in
 * dp through setCornerRadius and starts at zero, which gives square corners.
 */
package com.quavivik.dsp.templates.containers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.quavivik.imagerequest.utils.ScreenUtils;

public class CornerLinearLayout extends LinearLayout{

    private float mCornerRadius = 0.0f;

    public CornerLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CornerLinearLayout(Context context) {
        this(context, null);
    }

    public CornerLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        // Drawing goes through a software layer, since path clipping is not supported on
        // hardware-accelerated canvases on older Android versions.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int status = canvas.save();
        Path path = new Path();
        path.addRoundRect(new RectF(0,0, canvas.getWidth(), canvas.getHeight()), mCornerRadius, mCornerRadius, Path.Direction.CW);
        canvas.clipPath(path, Region.Op.REPLACE);
        canvas.clipPath(path);
        canvas.drawColor(Color.WHITE);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(status);
    }

    public void setCornerRadius(float cornerRadius) {
        this.mCornerRadius = ScreenUtils.dp2px(getContext(), cornerRadius);
    }
}
