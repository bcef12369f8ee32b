package com.quavivik.browser;

/**
 * Icons of the browser screen's action bar (drawable resource ids; 0 keeps the default).
 */
public class ActionBarIconOptions {
	private int mBackIcon;
	private int mShareIcon;

	private ActionBarIconOptions(int backIcon, int shareIcon) {
		mBackIcon = backIcon;
		mShareIcon = shareIcon;
	}

	/**
	 * The up (back) icon; 0 for the theme's.
	 */
	public int getBackIcon() {
		return mBackIcon;
	}

	/**
	 * The share item's icon; 0 for the system share icon.
	 */
	public int getShareIcon() {
		return mShareIcon;
	}

	public static class ActionBarOptionsBuilder {
		private int mNestedBackIcon;
		private int mNestedShareIcon;

		public ActionBarOptionsBuilder setBackIcon(int backIcon) {
			mNestedBackIcon = backIcon;
			return this;
		}

		public ActionBarOptionsBuilder setShareIcon(int shareIcon) {
			mNestedShareIcon = shareIcon;
			return this;
		}

		public ActionBarIconOptions build() {
			return new ActionBarIconOptions(mNestedBackIcon, mNestedShareIcon);
		}
	}
}
