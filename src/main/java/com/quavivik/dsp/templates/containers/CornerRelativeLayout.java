/*
 * A RelativeLayout with the same rounded clipping as the linear variant: before the children draw,
 * the canvas is cut to a rounded rectangle of its full size and filled white, and the save and
 * restore pair limits that clip to this one draw pass.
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
import android.widget.RelativeLayout;

import com.quavivik.imagerequest.utils.ScreenUtils;

public class CornerRelativeLayout extends RelativeLayout {

    private float mCornerRadius = 0.0f;

    public CornerRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CornerRelativeLayout(Context context) {
        this(context, null);
    }

    public CornerRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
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
        // Takes a dp value and stores the converted pixel radius without requesting a redraw, so
        // the new radius shows at the next draw pass.
        this.mCornerRadius = ScreenUtils.dp2px(getContext(), cornerRadius);
    }
}
