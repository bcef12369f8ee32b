/*
 * Stand-in for the maker's image selector library (not served by any registry): an ImageView
 * drawn with rounded corners.
 */
package com.quavivik.imageselector.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * An ImageView whose content is clipped to a rounded rectangle.
 */
public class RoundedImageView extends ImageView {

    private float mCornerRadius;
    private final Path mClipPath = new Path();
    private final RectF mBounds = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    /**
     * Sets the corner radius in pixels; 0 draws square corners.
     */
    public void setCornerRadius(float radius) {
        mCornerRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCornerRadius > 0) {
            mClipPath.reset();
            mBounds.set(0, 0, getWidth(), getHeight());
            mClipPath.addRoundRect(mBounds, mCornerRadius, mCornerRadius, Path.Direction.CW);
            canvas.clipPath(mClipPath);
        }
        super.onDraw(canvas);
    }
}
