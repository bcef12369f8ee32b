/*
 * Holds the settings a DSPSmallBulbView reads: whether the bulb bounces when it appears, whether
 * the red point is enabled and which image it uses, a default bulb image, and a click listener.
 * The constructor is protected, so callers outside this package and its subclasses get instances
 * from Builder. Each Builder setter writes into one shared instance and returns the builder for
 * chaining.
 */
package com.quavivik.dsp.views.bulb;

import android.graphics.Bitmap;

import com.quavivik.dsp.utils.DSPOptions;

/**
 * {@link DSPSmallBulbView} 个性化选项包装类
 */
public class DSPSmallBulbOptions extends DSPOptions{

    /**
     * DSPSmallBulbView.init reads this to decide whether to play the bounce animation. It is false
     * unless set.
     */
    private boolean mHasAnimWhenBulbAppear;

    //开启网络图
    private boolean mUseNetworkImage = true;

    /**
     * Called on every bulb click, whether or not the default click handling runs. Null means no
     * callback.
     */
    private DSPSmallBulbView.SmallBulbViewListener mSmallBulbViewListener;

    /**
     * 是否显示红点
     */
    private boolean mEnableRedPoint = true;

    /**
     * 灯泡默认图片
     */
    private Bitmap mDefaultBulbImage;

    /**
     * 显示红点时的图片
     */
    private Bitmap mRedPointImage;

    protected DSPSmallBulbOptions(){}


    public boolean isEnableRedPoint() {
        return mEnableRedPoint;
    }

    /**
     * Works as a master switch: when false, updateRedPointStatus hides the dot even when a new
     * image URL would show it.
     */
    public void setEnableRedPoint(boolean enableRedPoint) {
        mEnableRedPoint = enableRedPoint;
    }

    public boolean isUseNetworkImage() {
        return mUseNetworkImage;
    }

    public void setUseNetworkImage(boolean useNetworkImage) {
        this.mUseNetworkImage = useNetworkImage;
    }

    public boolean isHasAnimWhenBulbAppear() {
        return mHasAnimWhenBulbAppear;
    }

    public void setHasAnimWhenBulbAppear(boolean hasAnimWhenBulbAppear) {
        this.mHasAnimWhenBulbAppear = hasAnimWhenBulbAppear;
    }

    public Bitmap getDefaultBulbImage() {
        return mDefaultBulbImage;
    }

    /**
     * Shown by DSPSmallBulbView.init before any template image arrives. Null keeps the layout's
     * own drawable.
     */
    public void setDefaultBulbImage(Bitmap defaultBulbImage) {
        mDefaultBulbImage = defaultBulbImage;
    }

    public Bitmap getRedPointImage() {
        return mRedPointImage;
    }

    /**
     * Set on the red-point view in init. Null keeps the layout's image.
     */
    public void setRedPointImage(Bitmap redPointImage) {
        mRedPointImage = redPointImage;
    }

    public DSPSmallBulbView.SmallBulbViewListener getSmallBulbViewListener() {
        return mSmallBulbViewListener;
    }

    public void setSmallBulbViewListener(DSPSmallBulbView.SmallBulbViewListener smallBulbViewListener) {
        this.mSmallBulbViewListener = smallBulbViewListener;
    }

    public static class Builder {

        /**
         * Every setter writes into this single instance, and build returns the same object, so
         * setter calls made after build still change it.
         */
        private DSPSmallBulbOptions mDSPSmallBulbOptions;

        public Builder(){
            mDSPSmallBulbOptions = new DSPSmallBulbOptions();
        }

        public DSPSmallBulbOptions.Builder setSmallBulbViewListener(DSPSmallBulbView.SmallBulbViewListener listener) {
            mDSPSmallBulbOptions.setSmallBulbViewListener(listener);
            return this;
        }

        public DSPSmallBulbOptions.Builder setRedPointImage(Bitmap image){
            mDSPSmallBulbOptions.setRedPointImage(image);
            return this;
        }

        public DSPSmallBulbOptions.Builder setDefaultBulbImage(Bitmap image){
            mDSPSmallBulbOptions.setDefaultBulbImage(image);
            return this;
        }

        public DSPSmallBulbOptions.Builder setHasAnimWhenBulbAppear(boolean isAnim) {
            mDSPSmallBulbOptions.setHasAnimWhenBulbAppear(isAnim);
            return this;
        }

        public DSPSmallBulbOptions.Builder setUseNetworkImage(boolean useNetworkImage) {
            mDSPSmallBulbOptions.setUseNetworkImage(useNetworkImage);
            return this;
        }

        public DSPSmallBulbOptions.Builder setEnableRedPoint(boolean isEnable){
            mDSPSmallBulbOptions.setEnableRedPoint(isEnable);
            return this;
        }

        /**
         * Nothing is validated or copied here. Unset fields keep their defaults: red point
         * enabled, network image on, and bitmaps and listener null.
         */
        public DSPSmallBulbOptions build(){
            return mDSPSmallBulbOptions;
        }

    }

}
