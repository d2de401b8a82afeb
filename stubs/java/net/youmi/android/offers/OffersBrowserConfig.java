/*
 * Stand-in for the Youmi ad SDK's OffersBrowserConfig: written from this app's callers.
 */
package net.youmi.android.offers;

/**
 * 积分墙界面设置，OffersWallActivity 读取标题文字和标题背景色。
 */
public final class OffersBrowserConfig {

	static String browserTitleText;
	static int browserTitleBackgroundColor;

	public static void setBrowserTitleText(String text) {
		browserTitleText = text;
	}

	/** 本替身的积分墙没有积分栏 */
	public static void setPointsLayoutVisibility(boolean visible) {
	}

	public static void setBrowserTitleBackgroundColor(int color) {
		browserTitleBackgroundColor = color;
	}
}
