/*
 * Stand-in for the Youmi ad SDK's PointsManager (no points are ever earned here): written from
 * this app's callers.
 */
package net.youmi.android.offers;

import android.content.Context;

/**
 * 积分管理：本替身不产生积分事件，注册的监听不被保存。
 */
public class PointsManager {

	public static PointsManager getInstance(Context context) {
		return new PointsManager();
	}

	public void registerNotify(PointsChangeNotify notify) {
	}

	public void unRegisterNotify(PointsChangeNotify notify) {
	}

	public void registerPointsEarnNotify(PointsEarnNotify notify) {
	}

	public void unRegisterPointsEarnNotify(PointsEarnNotify notify) {
	}
}
