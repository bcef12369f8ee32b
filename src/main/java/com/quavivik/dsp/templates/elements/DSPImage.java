/*
 * Image element that shows a network-loaded bitmap in a RoundedImageView. Rendering applies basic
 * attributes, reads the address stored under the data_bind tag and starts an asynchronous load,
 * then sets the scale type at once; when the bitmap arrives, the view is resized to the measured
 * width and the bitmap's aspect ratio, and the refresh listener is told so the template can lay
 * out again.
 */
package com.quavivik.dsp.templates.elements;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.quavivik.common.util.LogUtils;
import com.quavivik.dsp.R;
import com.quavivik.dsp.templates.BaseElement;
import com.quavivik.dsp.templates.MeasureSize;
import com.quavivik.dsp.templates.utils.TemplatesUtils;
import com.quavivik.imageselector.view.RoundedImageView;
import com.quavivik.restvolley.image.ImageLoaderCompat;
import com.quavivik.restvolley.image.RestVolleyImageLoader;

public class DSPImage extends BaseElement {

    public Context mContext;

    private RoundedImageView mImageView;

    public final static String SCALE_TYPE_CROP = "crop";
    public final static String SCALE_TYPE_FULL = "full";
    public final static String SCALE_TYPE_FIT_CENTER ="fit_center";

    public DSPImage(Context context) {
        this.mContext = context;
        mImageView = new RoundedImageView(mContext);
        // Corners start square, with a radius of zero.
        mImageView.setCornerRadius(0);
    }

    @Override
    public View getView() {
        return mImageView;
    }

    @Override
    protected void onRenderSelf() {
        if (mImageView == null) {
            return;
        }

        TemplatesUtils.setBasicAttribute(mContext, getAttributeSet(), this);
        // An empty or missing tag value skips the load, but the scale type below is still set.
        String data_bind = (String) mImageView.getTag(R.id.data_bind);
        String scaleType = getAttributeSet().getAttribute("scale_type");

        if (!TextUtils.isEmpty(data_bind)) {
            RestVolleyImageLoader.instance(mContext).loadImage(data_bind, new ImageLoaderCompat.ImageListener() {
                @Override
                public void onResponse(ImageLoaderCompat.ImageContainer response, boolean isImmediate) {
                    if (response != null && response.getBitmap() != null) {
                        MeasureSize size = TemplatesUtils.computeMeasureSize(mContext, getAttributeSet(), DSPImage.this);
                        Bitmap bitmap = response.getBitmap();
                        mImageView.setImageBitmap(bitmap);
                        ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
                        int width = size.getWidth();
                        // Height keeps the bitmap's proportions at the measured width: width 300
                        // with a 600x400 bitmap gives 300 * 400 / 600 = 200, using integer
                        // division.
                        layoutParams.height = (width * bitmap.getHeight()) / bitmap.getWidth();
                        layoutParams.width = width;
                        mImageView.setLayoutParams(layoutParams);
                        mImageView.requestLayout();
                        mImageView.invalidate();
                        // The listener is optional; without one the view still resizes but nothing
                        // upstream is notified.
                        if (getRefreshListener() != null) {
                            getRefreshListener().onRefresh();
                        }
                        LogUtils.i("RestVolleyImageLoader onResponse:" + response.toString());
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed load is only logged, so the view keeps whatever it showed before.
                    LogUtils.i("RestVolleyImageLoader onErrorResponse:" + error.toString());
                }
            });
        }

        // "crop" and "fit_center" map to their scale types; any other value, including none,
        // stretches the image to fill with FIT_XY.
        if (TextUtils.equals(scaleType, SCALE_TYPE_CROP)) {
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if (TextUtils.equals(scaleType, SCALE_TYPE_FIT_CENTER)) {
            mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }else {
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

    }
}
