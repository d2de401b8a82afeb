/*
 * Stand-in for the Youmi ad SDK's PointsEarnNotify: written from this app's callers.
 */
package net.youmi.android.offers;

import android.content.Context;

/**
 * 积分赚取监听
 */
public interface PointsEarnNotify {
	void onPointEarn(Context context, EarnPointsOrderList list);
}
