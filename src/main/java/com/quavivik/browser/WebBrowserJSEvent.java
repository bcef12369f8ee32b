package com.quavivik.browser;

import com.quavivik.js.JSEvent;

/**
 * The JS event object the browser screen adds to its page when the host gives none.
 */
public class WebBrowserJSEvent extends JSEvent {

	public WebBrowserJSEvent() {
		super();
	}
}
