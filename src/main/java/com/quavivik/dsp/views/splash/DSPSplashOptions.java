/*
 * Holds the splash view's settings: tick interval, skip button and logo cover visibility, logo and
 * default image resources, skip button colors, the listener and the click-handling flag. Instances
 * are made through the nested Builder. Its constructor presets a 6000 ms timer with 1000 ms ticks,
 * and its build returns the same object it has been filling in. So setters called after build
 * still change that object.
 */
package com.quavivik.dsp.views.splash;

import com.quavivik.dsp.utils.DSPOptions;

public class DSPSplashOptions extends DSPOptions {
    /**
     * The splash view calls this in its load callbacks without a null check, so it must be set
     * before the view starts loading.
     */
    private DSPSplashView.SplashViewListener mSplashViewListener;
    private long mTimerCount;
    /**
     * Tick interval in milliseconds for the timers the splash view starts after a failed cache
     * check, after showing an image and after a pause. It also sets how often the skip button's
     * seconds label is refreshed.
     */
    private long mTimerIntervalCount;
    private boolean isSkipButtonShow;
    /**
     * When false, the splash view hides its logo layout, which in turn drops the bottom margin for
     * centered images.
     */
    private boolean isCoverShow;
    /**
     * 0 means unset: the splash view replaces its logo image only when this is non-zero.
     */
    private int mLogoResID;
    /**
     * 本地默认splash图片ID
     */
    private int mDefaultSplashViewResId;
    /**
     * 默认Splash页面底部按钮的文字字体颜色
     */
    private int mDefaultBtnSkipTextColor;
    /**
     * 默认Splash页面底部按钮的填充色
     */
    private int mDefaultBtnSkipBgColor;

    public int getDefaultBtnSkipBgColor() {
        return mDefaultBtnSkipBgColor;
    }

    public void setDefaultBtnSkipBgColor(int defaultBtnSkipBgColor) {
        this.mDefaultBtnSkipBgColor = defaultBtnSkipBgColor;
    }

    /**
     * Stored in dealWithClickingEvent, inherited from DSPOptions. The splash view reads that field
     * directly and runs its own click action only when it is false.
     */
    public void setDealWithClickEvent(boolean isDealWithClickEvent) {
        this.dealWithClickingEvent = isDealWithClickEvent;
    }

    public boolean isDealWithClickEvent() {
        return dealWithClickingEvent;
    }

    public int getDefaultBtnSkipTextColor() {
        return mDefaultBtnSkipTextColor;
    }

    public void setDefaultBtnSkipTextColor(int defaultBtnSkipTextColor) {
        this.mDefaultBtnSkipTextColor = defaultBtnSkipTextColor;
    }

    public int getDefaultSplashViewResId() {
        return mDefaultSplashViewResId;
    }

    public void setDefaultSplashViewResId(int defaultSplashViewResId) {
        this.mDefaultSplashViewResId = defaultSplashViewResId;
    }

    public DSPSplashView.SplashViewListener getSplashViewListener() {
        return mSplashViewListener;
    }

    public void setSplashViewListener(DSPSplashView.SplashViewListener splashViewListener) {
        this.mSplashViewListener = splashViewListener;
    }

    public long getTimerCount() {
        return mTimerCount;
    }

    public void setTimerCount(long timerCount) {
        this.mTimerCount = timerCount;
    }

    public long getTimerIntervalCount() {
        return mTimerIntervalCount;
    }

    public void setTimerIntervalCount(long timerIntervalCount) {
        this.mTimerIntervalCount = timerIntervalCount;
    }


    public boolean isSkipButtonShow() {
        return isSkipButtonShow;
    }

    public void setSkipButtonShow(boolean skipButtonShow) {
        isSkipButtonShow = skipButtonShow;
    }

    public boolean isCoverShow() {
        return isCoverShow;
    }

    public void setCoverShow(boolean coverShow) {
        isCoverShow = coverShow;
    }

    public int getLogoResID() {
        return mLogoResID;
    }

    public void setLogoResID(int logoResID) {
        this.mLogoResID = logoResID;
    }

    /**
     * Protected so callers go through Builder. The splash view's constructor and
     * setDSPSplashOptions use it for an empty fallback with no listener.
     */
    protected DSPSplashOptions() {
    }

    public static class Builder {
        private DSPSplashOptions mDSPSplashOptions;

        /**
         * Apart from the two timer values, the new options keep their field defaults: flags false,
         * resource and color values 0, listener null.
         */
        public Builder() {
            mDSPSplashOptions = new DSPSplashOptions();
            mDSPSplashOptions.setTimerCount(6000);
            mDSPSplashOptions.setTimerIntervalCount(1000);
        }

        public Builder setSplashViewListener(DSPSplashView.SplashViewListener splashViewListener) {
            this.mDSPSplashOptions.setSplashViewListener(splashViewListener);
            return this;
        }

        public Builder setTimerCount(long timerCount) {
            this.mDSPSplashOptions.setTimerCount(timerCount);
            return this;
        }

        public Builder setTimerIntervalCount(long timerIntervalCount) {
            this.mDSPSplashOptions.setTimerIntervalCount(timerIntervalCount);
            return this;
        }

        public Builder setSkipButtonShow(boolean skipButtonShow) {
            this.mDSPSplashOptions.setSkipButtonShow(skipButtonShow);
            return this;
        }

        public Builder setCoverShow(boolean coverShow) {
            this.mDSPSplashOptions.setCoverShow(coverShow);
            return this;
        }

        public Builder setLogoResID(int resID) {
            this.mDSPSplashOptions.setLogoResID(resID);
            return this;
        }

        /**
         * 设置splash页面默认显示的图片
         */
        public Builder setDefaultSplashResID(int resID) {
            this.mDSPSplashOptions.setDefaultSplashViewResId(resID);
            return this;
        }

        /**
         * setDefaultBtnSkipTextColor
         * 设置splash页面底部按钮的文字字体颜色
         */
        public Builder setDefaultBtnSkipTextColor(int resID) {
            // Despite the parameter name, the value reaches Button.setTextColor unchanged, so pass
            // a color int rather than a resource id.
            this.mDSPSplashOptions.setDefaultBtnSkipTextColor(resID);
            return this;
        }

        /**
         * setDefaultBtnSkipBgColor
         * 设置splash页面底部按钮的填充色
         */
        public Builder setDefaultBtnSkipBgColor(int resID) {
            this.mDSPSplashOptions.setDefaultBtnSkipBgColor(resID);
            return this;
        }
        public Builder setDealWithClickEvent(boolean isDealWithClickEvent){
            this.mDSPSplashOptions.setDealWithClickEvent(isDealWithClickEvent);
            return this;
        }

        public DSPSplashOptions build() {
            return mDSPSplashOptions;
        }
    }
}
