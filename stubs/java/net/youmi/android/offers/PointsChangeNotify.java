/*
 * Stand-in for the Youmi ad SDK's PointsChangeNotify: written from this app's callers.
 */
package net.youmi.android.offers;

/**
 * 积分余额变化监听
 */
public interface PointsChangeNotify {
	void onPointBalanceChange(int pointsBalance);
}
