/*
 * Stand-in for the Youmi ad SDK's offers wall screen: a plain screen showing the title set in
 * OffersBrowserConfig.
 */
package net.youmi.android.offers;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 积分墙界面（只有标题）
 */
public class OffersWallActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText(OffersBrowserConfig.browserTitleText);
		title.setBackgroundColor(OffersBrowserConfig.browserTitleBackgroundColor);
		title.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		title.setTextSize(20);
		setContentView(title);
	}
}
