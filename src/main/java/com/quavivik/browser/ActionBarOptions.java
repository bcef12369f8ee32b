package com.quavivik.browser;

/**
 * Look of the browser screen's action bar: height in dp and ARGB colours.
 */
public class ActionBarOptions {
	private int mHeight;
	private int mIconColor;
	private int mBackgroundColor;
	private int mTitleColor;

	private ActionBarOptions(int height, int iconColor, int backgroundColor, int titleColor) {
		mHeight = height;
		mIconColor = iconColor;
		mBackgroundColor = backgroundColor;
		mTitleColor = titleColor;
	}

	/**
	 * Height in dp; 0 keeps the theme's.
	 */
	public int getHeight() {
		return mHeight;
	}

	public int getIconColor() {
		return mIconColor;
	}

	public int getBackgroundColor() {
		return mBackgroundColor;
	}

	public int getTitleColor() {
		return mTitleColor;
	}

	/**
	 * Colours left at 0 keep the theme's.
	 */
	public static class ActionBarOptionsBuilder {
		private int mNestedHeight;
		private int mNestedIconColor;
		private int mNestedBackgroundColor;
		private int mNestedTitleColor;

		public ActionBarOptionsBuilder setHeight(int height) {
			mNestedHeight = height;
			return this;
		}

		public ActionBarOptionsBuilder setIconColor(int iconColor) {
			mNestedIconColor = iconColor;
			return this;
		}

		public ActionBarOptionsBuilder setBackgroundColor(int backgroundColor) {
			mNestedBackgroundColor = backgroundColor;
			return this;
		}

		public ActionBarOptionsBuilder setTitleColor(int titleColor) {
			mNestedTitleColor = titleColor;
			return this;
		}

		public ActionBarOptions build() {
			return new ActionBarOptions(mNestedHeight, mNestedIconColor, mNestedBackgroundColor, mNestedTitleColor);
		}
	}
}
