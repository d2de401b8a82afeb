/*
 * Stand-in for the Youmi ad SDK's OffersBrowserConfig: written from this app's callers.
 */
package net.youmi.android.offers;

/**
 * 积分墙界面设置，OffersWallActivity 读取这些值。
 */
public final class OffersBrowserConfig {

	static String browserTitleText;
	static boolean pointsLayoutVisibility = true;
	static int browserTitleBackgroundColor;

	private OffersBrowserConfig() {
	}

	public static void setBrowserTitleText(String text) {
		browserTitleText = text;
	}

	public static void setPointsLayoutVisibility(boolean visible) {
		pointsLayoutVisibility = visible;
	}

	public static void setBrowserTitleBackgroundColor(int color) {
		browserTitleBackgroundColor = color;
	}
}
