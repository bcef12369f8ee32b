package com.quavivik.browser;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Callbacks a host app hands to the browser screen through {@link WebBrowserOptions}.
 */
public class HJWebBrowserSDK {

	/**
	 * Called when the user taps the screen's share item.
	 */
	public interface ShareCallback {
		/**
		 * @param activity the browser screen
		 * @param url      the page's current URL
		 * @param title    the title shown
		 */
		void onShare(Activity activity, String url, String title);
	}

	/**
	 * The page's loading events.
	 */
	public interface WebViewCallback {
		void onPageStarted(WebView webView, String url);

		void onPageFinished(WebView webView, String url);

		void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);
	}

	/**
	 * Asked first when the user presses back.
	 */
	public interface BackPressedCallback {
		/**
		 * @return true when the host handled back (the screen then does nothing more)
		 */
		boolean onBackPressed(Activity activity, WebView webView);
	}
}
