/*
 * Carries the subset of browser settings used while loading web content: pass-back, loading
 * progress bar, a close button shown during loading, login skipping, tag, source, debug panel, the
 * JS event handler and the web view and back-pressed callbacks. Objects come only from the nested
 * Builder, and once built this class exposes no setter, so its values stay as built.
 * WebBrowserOptions.getWebOptions sets every builder field; callers using Builder directly get its
 * field defaults for anything they skip.
 */
package com.quavivik.browser.option;

import com.quavivik.browser.HJWebBrowserSDK;
import com.quavivik.browser.WebBrowserJSEvent;

public class WebOptions {
    private boolean mIsPassBack;
    private boolean mIsShowLoadingProgressBar;
    private boolean mIsSkipAccountLogin;
    private String mTag;
    private String mSource;
    private boolean mIsDebugPanelVisible;
    private HJWebBrowserSDK.WebViewCallback mWebViewCallback;
    private HJWebBrowserSDK.BackPressedCallback mBackPressedCallback;
    private WebBrowserJSEvent mJSEvent;
    private boolean mIsLoadingShowCloseButton;//加载时是否显示关闭按钮

    /**
     * Called only by Builder.build(), which passes arguments by position, so the parameter order
     * here and the argument order there must stay aligned.
     */
    private WebOptions(boolean isPassBack, boolean isShowLoadingProgressBar, boolean isSkipAccountLogin,
                       String tag, String source,
                       boolean isDebugPanelVisible,
                       HJWebBrowserSDK.WebViewCallback webViewCallback, HJWebBrowserSDK.BackPressedCallback backPressedCallback,
                       WebBrowserJSEvent jsEvent,boolean isLoadingShowCloseButton){
        mIsPassBack = isPassBack;
        mIsShowLoadingProgressBar = isShowLoadingProgressBar;
        mIsSkipAccountLogin = isSkipAccountLogin;
        mTag = tag;
        mSource = source;
        mIsDebugPanelVisible = isDebugPanelVisible;
        mWebViewCallback = webViewCallback;
        mBackPressedCallback = backPressedCallback;
        mJSEvent = jsEvent;
        mIsLoadingShowCloseButton = isLoadingShowCloseButton;
    }

    public boolean isPassBack() {
        return mIsPassBack;
    }

    public boolean isShowLoadingProgressBar() {
        return mIsShowLoadingProgressBar;
    }

    public boolean isSkipAccountLogin() {
        return mIsSkipAccountLogin;
    }

    public String getTag() {
        return mTag;
    }

    public String getSource() {
        return mSource;
    }

    public boolean isDebugPanelVisible() {
        return mIsDebugPanelVisible;
    }

    public HJWebBrowserSDK.WebViewCallback getWebViewCallback() {
        return mWebViewCallback;
    }

    public HJWebBrowserSDK.BackPressedCallback getBackPressedCallback() {
        return mBackPressedCallback;
    }

    /**
     * Never null unless a builder was given null through setJSEvent, since the builder starts with
     * its own instance.
     */
    public WebBrowserJSEvent getJSEvent() {
        return mJSEvent;
    }

    /**
     * False by default; when built through WebBrowserOptions.getWebOptions it is true exactly when
     * the action bar is hidden.
     */
    public boolean isLoadingShowCloseButton(){
        return mIsLoadingShowCloseButton;
    }

    /**
     * Defaults: progress bar true, pass-back, login skipping, debug panel and loading close button
     * false, tag, source and both callbacks null.
     */
    public static class Builder {
        private boolean mNestedIsPassBack = false;
        private boolean mNestedIsShowLoadingProgressBar = true;
        private boolean mNestedIsSkipAccountLogin = false;
        private boolean mNestedIsLoadingShowCloseButton = false;
        private String mNestedTag;
        private String mNestedSource;
        private boolean mNestedIsDebugPanelVisible;
        private HJWebBrowserSDK.WebViewCallback mNestedWebViewCallback;
        private HJWebBrowserSDK.BackPressedCallback mNestedBackPressedCallback;
        /**
         * One instance per Builder; repeated build() calls on the same Builder share it, and
         * getWebOptions always replaces it with the caller's handler.
         */
        private WebBrowserJSEvent mNestedJSEvent = new WebBrowserJSEvent();

        public Builder setIsPassBack(boolean isPassBack) {
            mNestedIsPassBack = isPassBack;
            return this;
        }

        public Builder setIsShowLoadingProgressBar(boolean isShowLoadingProgressBar) {
            mNestedIsShowLoadingProgressBar = isShowLoadingProgressBar;
            return this;
        }

        public Builder setIsSkipAccountLogin(boolean isSkipAccountLogin) {
            mNestedIsSkipAccountLogin = isSkipAccountLogin;
            return this;
        }

        public Builder setTag(String tag) {
            mNestedTag = tag;
            return this;
        }

        public Builder setSource(String source) {
            mNestedSource = source;
            return this;
        }


        public Builder setDebugPanelVisible(boolean isDebugPanelVisible){
            mNestedIsDebugPanelVisible = isDebugPanelVisible;
            return this;
        }

        public Builder setJSEvent(WebBrowserJSEvent jsEvent){
            mNestedJSEvent = jsEvent;
            return this;
        }

        public Builder setWebViewCallback(HJWebBrowserSDK.WebViewCallback webViewCallback){
            mNestedWebViewCallback = webViewCallback;
            return this;
        }

        public Builder setBackPressedCallback(HJWebBrowserSDK.BackPressedCallback backPressedCallback){
            mNestedBackPressedCallback = backPressedCallback;
            return this;
        }

        /**
         * Feeds isLoadingShowCloseButton; the setter's name differs from the getter's, so search
         * by field name when tracing the value.
         */
        public Builder setIsShowLoadingCloseButton(boolean isShowCloseButton){
            mNestedIsLoadingShowCloseButton = isShowCloseButton;
            return this;
        }
        /**
         * Leaves the builder's state untouched, so it can be called again to make further objects
         * with the same values.
         */
        public WebOptions build(){
            return new WebOptions(
                    mNestedIsPassBack,
                    mNestedIsShowLoadingProgressBar,
                    mNestedIsSkipAccountLogin,
                    mNestedTag,
                    mNestedSource,
                    mNestedIsDebugPanelVisible,
                    mNestedWebViewCallback,
                    mNestedBackPressedCallback,
                    mNestedJSEvent,
                    mNestedIsLoadingShowCloseButton);
        }
    }


}
