/*
 * Mutable set of WebView settings handed to DSPUtils click handling to choose how a web action
 * opens its page.
 */
package com.quavivik.dsp.utils;

import com.quavivik.browser.JSWebViewActivityListener;
import com.quavivik.browser.WebBrowserJSEvent;
import com.quavivik.browser.WebBrowserOptions;
import com.quavivik.js.JSEvent;

public class DSPOptions {
	public boolean supportShare = true;
	public boolean isActionBarShown = true;
	public boolean isPassBack = false;
	/**
	 * When this is set, DSPUtils ignores the action-bar, pass-back, share and listener fields and
	 * passes only this and jsEvent.
	 */
	public WebBrowserOptions mWebBrowserOptions;
	public JSEvent jsEvent = new WebBrowserJSEvent();
	public JSWebViewActivityListener mWebBrowserListener;
	public boolean dealWithClickingEvent = false;
}
