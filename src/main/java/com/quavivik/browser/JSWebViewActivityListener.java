package com.quavivik.browser;

import android.app.Activity;

/**
 * Listener of the legacy {@code JSWebViewActivity.start} overload (before {@link WebBrowserOptions}).
 */
public interface JSWebViewActivityListener {
	/**
	 * The user tapped the share item.
	 */
	void onShare(Activity activity, String url, String title);

	/**
	 * The screen is closing.
	 */
	void onClose(Activity activity);
}
