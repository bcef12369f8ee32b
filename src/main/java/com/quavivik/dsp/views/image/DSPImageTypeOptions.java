/*
 * Holds the settings for the single-image ad view: whether a network cover is used, whether the
 * view bounces when it appears, a default bitmap shown before data arrives, a click listener that
 * receives the target URL, and a callback given the target URL when a fetched image is shown. The
 * nested Builder creates one instance up front, and each of its setters forwards to the matching
 * setter on that instance. As a result, build returns the same object the builder has been
 * changing.
 */
package com.quavivik.dsp.views.image;

import android.graphics.Bitmap;

import com.quavivik.dsp.utils.DSPOptions;

public class DSPImageTypeOptions extends DSPOptions {

    /**
     * Receives the ad's target URL when the view is clicked; the view passes an empty string when
     * the data has no target URL.
     */
    public interface ImageTypeClickListener {
        void onClick(String targetUrl);
    }

    /**
     * Given the target URL once a fetched image has been handed to the loader for display; it is
     * not called on the cached or default fallbacks.
     */
    public interface ImageTypeCallback {
        void onShow(String targetUrl);
    }

    private ImageTypeClickListener mImageTypeClickListener;

    private ImageTypeCallback mImageTypeCallback;

    /**
     * 是否使用网络封面，
     */
    private boolean mUseNetworkImage = true;

    /**
     * bulb view 出现时是否含有动画
     */
    private boolean mHasAnimWhenViewAppear = false;

    /**
     * bulb view 的默认背景
     */
    private Bitmap mDefaultViewImage;

    /**
     * Protected, so code outside this package and its subclasses gets options through the Builder.
     */
    protected DSPImageTypeOptions() {
    }

    public boolean isUseNetworkImage() {
        return mUseNetworkImage;
    }

    public void setUseNetworkImage(boolean useNetworkImage) {
        this.mUseNetworkImage = useNetworkImage;
    }

    public boolean isHasAnimWhenViewAppear() {
        return mHasAnimWhenViewAppear;
    }

    public void setHasAnimWhenViewAppear(boolean hasAnimWhenViewAppear) {
        this.mHasAnimWhenViewAppear = hasAnimWhenViewAppear;
    }

    public Bitmap getDefaultImage() {
        return mDefaultViewImage;
    }

    public void setDefaultViewImage(Bitmap defaultViewImage) {
        this.mDefaultViewImage = defaultViewImage;
    }

    public ImageTypeClickListener getImageTypeClickListener() {
        return mImageTypeClickListener;
    }

    public void setClickListener(ImageTypeClickListener clickListener) {
        this.mImageTypeClickListener = clickListener;
    }

    public ImageTypeCallback getImageTypeCallback() {
        return mImageTypeCallback;
    }

    public void setImageTypeCallback(ImageTypeCallback imageTypeCallback) {
        this.mImageTypeCallback = imageTypeCallback;
    }

    public static class Builder {

        private DSPImageTypeOptions mDSPImageTypeOptions;

        public Builder() {
            mDSPImageTypeOptions = new DSPImageTypeOptions();
        }

        public Builder setClickListener(ImageTypeClickListener clickListener) {
            mDSPImageTypeOptions.setClickListener(clickListener);
            return this;
        }

        public Builder setDefaultImage(Bitmap defaultImage) {
            mDSPImageTypeOptions.setDefaultViewImage(defaultImage);
            return this;
        }

        public Builder setHasAnimWhenAppear(boolean hasAnimWhenAppear) {
            mDSPImageTypeOptions.setHasAnimWhenViewAppear(hasAnimWhenAppear);
            return this;
        }

        public Builder setUseNetworkImage(boolean useNetworkImage) {
            mDSPImageTypeOptions.setUseNetworkImage(useNetworkImage);
            return this;
        }

        public Builder setImageTypeCallback(ImageTypeCallback callback) {
            mDSPImageTypeOptions.setImageTypeCallback(callback);
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy, so later builder calls keep
         * changing options already handed out.
         */
        public DSPImageTypeOptions build() {
            return mDSPImageTypeOptions;
        }
    }
}
