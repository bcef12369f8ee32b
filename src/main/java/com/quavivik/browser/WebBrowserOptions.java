/*
 * Holds the settings for opening the web browser screen: action bar and its icons, share menu,
 * title, loading progress bar, full screen, status bar color, login skipping, tag, source, debug
 * panel, the callbacks and the JS event handler. Instances come only from the nested builder,
 * which starts from the defaults declared on its fields and copies them all into the private
 * constructor in build(). After construction, only the JS event can be replaced, through
 * setJSEvent. getWebOptions derives a narrower WebOptions from these values, so a new field
 * reaches WebOptions only if it is also passed there.
 */
package com.quavivik.browser;

import com.quavivik.browser.HJWebBrowserSDK.BackPressedCallback;
import com.quavivik.browser.HJWebBrowserSDK.ShareCallback;
import com.quavivik.browser.HJWebBrowserSDK.WebViewCallback;
import com.quavivik.browser.option.WebOptions;

public class WebBrowserOptions {
	private boolean mIsShowShareMenu;
	private boolean mIsShowActionBar;
	private boolean mIsPassBack;
	private String mWebBrowserTitle;
	private boolean mIsShowLoadingProgressBar;
	private boolean mIsSupportFullScreen;
	private boolean mIsSkipAccountLogin;
	private WebBrowserLifeCycleCallback mWebBrowserLifeCycleCallback;
	private String mTag;
	private String mSource;
	private ActionBarOptions mActionBarOptions;
	private ActionBarIconOptions mActionBarIconOptions;
	/**
	 * Packed int color, 0 when the builder never called setStatusBarColor, because the builder
	 * field has no initialiser.
	 */
	private int mStatusBarColor;
	private boolean mIsDebugPanelVisible;
	private ShareCallback mShareCallback;
	private WebViewCallback mWebViewCallback;
	private BackPressedCallback mBackPressedCallback;
	/**
	 * The only field with a setter; the reference is handed on unchanged, so the builder, this
	 * object and any WebOptions made from it all hold the same WebBrowserJSEvent instance.
	 */
	private WebBrowserJSEvent mJSEvent;

	/**
	 * Reachable only through WebBrowserOptionsBuilder.build(), which passes arguments by position;
	 * several neighbouring parameters share a type (booleans, Strings), so a swapped argument
	 * there still compiles and lands in the wrong field.
	 */
	private WebBrowserOptions(boolean isShowShareMenu, boolean isShowActionBar,
			boolean isPassBack, String webBrowserTitle, boolean isShowLoadingProgressBar, boolean isSupportFullScreen,
			WebBrowserLifeCycleCallback webBrowserLifeCycleCallback,
			boolean isSkipAccountLogin, String tag, String source,
			ActionBarOptions actionBarOptions, ActionBarIconOptions actionBarIconOptions, int statusBarColor, boolean isDebugPanelVisible,
			ShareCallback shareCallback, WebViewCallback webViewCallback, BackPressedCallback backPressedCallback,
			WebBrowserJSEvent jsEvent) {

		mIsShowShareMenu = isShowShareMenu;
		mIsShowActionBar = isShowActionBar;
		mIsPassBack = isPassBack;
		mWebBrowserTitle = webBrowserTitle;
		mIsShowLoadingProgressBar = isShowLoadingProgressBar;
		mIsSupportFullScreen = isSupportFullScreen;
		mWebBrowserLifeCycleCallback = webBrowserLifeCycleCallback;
		mIsSkipAccountLogin = isSkipAccountLogin;
		mTag = tag;
		mSource = source;
		mActionBarOptions = actionBarOptions;
		mActionBarIconOptions = actionBarIconOptions;
		mStatusBarColor = statusBarColor;
		mIsDebugPanelVisible = isDebugPanelVisible;
		mShareCallback = shareCallback;
		mWebViewCallback = webViewCallback;
		mBackPressedCallback = backPressedCallback;
		mJSEvent = jsEvent;

	}

	/**
	 * 是否显示【分享】菜单
	 */
	public boolean isShowShareMenu() {
		return mIsShowShareMenu;
	}

	/**
	 * 是否显示ActionBar
	 */
	public boolean isShowActionBar() {
		return mIsShowActionBar;
	}

	/**
	 * 是否继续深度拉起
	 */
	public boolean isPassBack() {
		return mIsPassBack;
	}

	/**
	 * ActionBar title
	 */
	public String getWebBrowserTitle() {
		return mWebBrowserTitle;
	}

	/**
	 * 是否显示加载进度条
	 */
	public boolean isShowLoadingProgressBar() {
		return mIsShowLoadingProgressBar;
	}

	/**
	 * 是否支持WebView全屏
	 */
	public boolean isSupportFullScreen() {
		return mIsSupportFullScreen;
	}

	/**
	 * 是否跳过自动登录
	 */
	public boolean isSkipAccountLogin() {
		return mIsSkipAccountLogin;
	}

	/**
	 * ActionBar的icon配置
	 */
	public ActionBarIconOptions getActionBarIconOptions() {
		return mActionBarIconOptions;
	}

	/**
	 * WebBrowser activity生命周期的回调
	 */
	public WebBrowserLifeCycleCallback getWebBrowserLifeCycleCallback() {
		return mWebBrowserLifeCycleCallback;
	}

	/**
	 * WebBrowser activity的标签
	 */
	public String getTag() {
		return mTag;
	}

	/**
	 * Returned exactly as given to the builder, so it is null unless setSource was called.
	 */
	public String getSource() {
		return mSource;
	}

	/**
	 * Returns the builder's default ActionBarOptions unless setActionBarOptions replaced it, in
	 * which case it may also be null.
	 */
	public ActionBarOptions getActionBarOptions() {
		return mActionBarOptions;
	}

	public int getStatusBarColor()
	{
		return mStatusBarColor;
	}

	/**
	 * False unless the builder enabled it; the value is also copied into WebOptions by
	 * getWebOptions.
	 */
	public boolean isDebugPanelVisible()
	{
		return mIsDebugPanelVisible;
	}

	/**
	 * Like the other callbacks, null unless the builder set one; the caller must check before
	 * invoking it.
	 */
	public ShareCallback getShareCallback() {
		return mShareCallback;
	}

	public WebViewCallback getWebViewCallback() {
		return mWebViewCallback;
	}

	public BackPressedCallback getBackPressedCallback() {
		return mBackPressedCallback;
	}

	public WebBrowserJSEvent getJSEvent() {
		return mJSEvent;
	}

	/**
	 * Replaces the handler on this object only; a WebOptions already returned by getWebOptions
	 * keeps the old reference, so call getWebOptions again after this.
	 */
	public void setJSEvent(WebBrowserJSEvent jsEvent) {
		this.mJSEvent = jsEvent;
	}

	/**
	 * Builds a new WebOptions on every call from tag, source, back-pressed and web view callbacks,
	 * debug panel, pass-back, progress bar, login skipping and the JS event. The loading close
	 * button is the inverse of the action bar flag: with isShowActionBar false it is true, and
	 * with the default true it is false. Share menu, title, full screen, lifecycle and share
	 * callbacks, action bar and icon options and status bar color are not carried over and stay
	 * readable only here.
	 */
	public WebOptions getWebOptions(){
		return new WebOptions.Builder()
				.setTag(getTag())
				.setSource(getSource())
				.setBackPressedCallback(getBackPressedCallback())
				.setDebugPanelVisible(isDebugPanelVisible())
				.setIsPassBack(isPassBack())
				.setIsShowLoadingProgressBar(isShowLoadingProgressBar())
				.setIsSkipAccountLogin(isSkipAccountLogin())
				.setJSEvent(getJSEvent())
				.setWebViewCallback(getWebViewCallback())
				.setIsShowLoadingCloseButton(!isShowActionBar())
				.build();
	}
	/**
	 * The builder can be reused: build() resets nothing, and every object built from one builder
	 * shares its ActionBarOptions, ActionBarIconOptions and WebBrowserJSEvent instances.
	 */
	public static class WebBrowserOptionsBuilder {
		private boolean mNestedIsShowShareMenu = true;
		private boolean mNestedIsShowActionBar = true;
		private boolean mNestedIsPassBack = false;
		/**
		 * Defaults to an empty string rather than null, so getWebBrowserTitle is non-null unless
		 * setWebBrowserTitle(null) is called.
		 */
		private String mNestedWebBrowserTitle = "";
		private boolean mNestedIsShowLoadingProgressBar = true;
		private boolean mNestedIsSupportFullScreen = false;
		private boolean mNestedIsSkipAccountLogin = false;
		private WebBrowserLifeCycleCallback mNestedWebBrowserLifeCycleCallback;
		private String mNestedTag;
		private String mNestedSource;
		/**
		 * The default is built once per builder with height 48 and fixed ARGB values for icon,
		 * background and title colors; setActionBarOptions replaces this whole object, so none of
		 * these four values survive unless the new object sets them again.
		 */
		private ActionBarOptions mNestedActionBarOptions
				= new ActionBarOptions.ActionBarOptionsBuilder()
				.setHeight(48)
				.setIconColor(0xffffffff)
				.setBackgroundColor(0xff4caf50)
				.setTitleColor(0xffffffff)
				.build();

		private ActionBarIconOptions mNestedActionBarIconOptions = new ActionBarIconOptions.ActionBarOptionsBuilder()
				.build();
		private int mNestedStatusBarColor;
		private boolean mNestedIsDebugPanelVisible;
		private ShareCallback mNestedShareCallback;
		private WebViewCallback mNestedWebViewCallback;
		private BackPressedCallback mNestedBackPressedCallback;
		/**
		 * A fresh handler per builder means built options never hold a null JS event unless
		 * setJSEvent(null) is called.
		 */
		private WebBrowserJSEvent mNestedJSEvent = new WebBrowserJSEvent();

		public WebBrowserOptionsBuilder() {
		}

		/**
		 * Sets the flag read back by isShowShareMenu, which defaults to true.
		 */
		public WebBrowserOptionsBuilder setIsShareDefaultMenu(boolean isShowShareMenu) {
			mNestedIsShowShareMenu = isShowShareMenu;
			return this;
		}

		public WebBrowserOptionsBuilder setIsPassBack(boolean isPassBack) {
			mNestedIsPassBack = isPassBack;
			return this;
		}

		/**
		 * Besides showing or hiding the action bar, this flag decides the loading close button in
		 * getWebOptions, which is shown only when the action bar is hidden.
		 */
		public WebBrowserOptionsBuilder setIsShowActionBar(boolean isShowActionBar) {
			mNestedIsShowActionBar = isShowActionBar;
			return this;
		}

		/**
		 * Any value is stored as given, including null, which replaces the empty-string default.
		 */
		public WebBrowserOptionsBuilder setWebBrowserTitle(String webBrowserTitle) {
			mNestedWebBrowserTitle = webBrowserTitle;
			return this;
		}

		public WebBrowserOptionsBuilder setIsShowLoadingProgressBar(boolean isShowLoadingProgressBar) {
			mNestedIsShowLoadingProgressBar = isShowLoadingProgressBar;
			return this;
		}

		public WebBrowserOptionsBuilder setWebBrowserLifeCycleCallback(
				WebBrowserLifeCycleCallback webBrowserLifeCycleCallback) {
			mNestedWebBrowserLifeCycleCallback = webBrowserLifeCycleCallback;
			return this;
		}

		public WebBrowserOptionsBuilder setIsSupportFullScreen(boolean isSupportFullScreen) {
			mNestedIsSupportFullScreen = isSupportFullScreen;
			return this;
		}

		public WebBrowserOptionsBuilder setIsSkipAccountLogin(boolean isSkipAccountLogin) {
			mNestedIsSkipAccountLogin = isSkipAccountLogin;
			return this;
		}

		public WebBrowserOptionsBuilder setTag(String tag) {
			mNestedTag = tag;
			return this;
		}

		public WebBrowserOptionsBuilder setSource(String source) {
			mNestedSource = source;
			return this;
		}

		public WebBrowserOptionsBuilder setActionBarOptions(ActionBarOptions actionBarOptions){
			mNestedActionBarOptions = actionBarOptions;
			return this;
		}

		/**
		 * Replaces the default icon options built by an empty ActionBarIconOptions builder.
		 */
		public WebBrowserOptionsBuilder setActionBarIconOptions(ActionBarIconOptions actionBarIconOptions){
			mNestedActionBarIconOptions = actionBarIconOptions;
			return this;
		}

		public WebBrowserOptionsBuilder setStatusBarColor(int statusBarColor){
			mNestedStatusBarColor = statusBarColor;
			return this;
		}

		public WebBrowserOptionsBuilder setDebugPanelVisible(boolean isDebugPanelVisible){
			mNestedIsDebugPanelVisible = isDebugPanelVisible;
			return this;
		}

		/**
		 * Null is accepted and passed on unchanged to the options and to every WebOptions derived
		 * from them.
		 */
		public WebBrowserOptionsBuilder setJSEvent(WebBrowserJSEvent jsEvent){
			mNestedJSEvent = jsEvent;
			return this;
		}

		public WebBrowserOptionsBuilder setShareCallback(ShareCallback shareCallback){
			mNestedShareCallback = shareCallback;
			return this;
		}

		public WebBrowserOptionsBuilder setWebViewCallback(WebViewCallback webViewCallback){
			mNestedWebViewCallback = webViewCallback;
			return this;
		}

		public WebBrowserOptionsBuilder setBackPressedCallback(BackPressedCallback backPressedCallback){
			mNestedBackPressedCallback = backPressedCallback;
			return this;
		}

		/**
		 * Argument order must match the private constructor's parameter order exactly, since
		 * nothing but position links each builder field to its target.
		 */
		public WebBrowserOptions build() {
			return new WebBrowserOptions(mNestedIsShowShareMenu,
					mNestedIsShowActionBar,
					mNestedIsPassBack,
					mNestedWebBrowserTitle,
					mNestedIsShowLoadingProgressBar,
					mNestedIsSupportFullScreen,
					mNestedWebBrowserLifeCycleCallback,
					mNestedIsSkipAccountLogin,
					mNestedTag,
					mNestedSource,
					mNestedActionBarOptions,
					mNestedActionBarIconOptions,
					mNestedStatusBarColor,
					mNestedIsDebugPanelVisible,
					mNestedShareCallback,
					mNestedWebViewCallback,
					mNestedBackPressedCallback,
					mNestedJSEvent);
		}
	}
}
