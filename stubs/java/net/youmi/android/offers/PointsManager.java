/*
 * Stand-in for the Youmi ad SDK's PointsManager (no points are ever earned here): written from
 * this app's callers.
 */
package net.youmi.android.offers;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分管理：保存注册的监听，本替身不产生积分事件。
 */
public class PointsManager {

	private static PointsManager instance;

	private final List<PointsChangeNotify> changeNotifies = new ArrayList<PointsChangeNotify>();
	private final List<PointsEarnNotify> earnNotifies = new ArrayList<PointsEarnNotify>();

	private PointsManager() {
	}

	public static synchronized PointsManager getInstance(Context context) {
		if (instance == null) {
			instance = new PointsManager();
		}
		return instance;
	}

	public void registerNotify(PointsChangeNotify notify) {
		changeNotifies.add(notify);
	}

	public void unRegisterNotify(PointsChangeNotify notify) {
		changeNotifies.remove(notify);
	}

	public void registerPointsEarnNotify(PointsEarnNotify notify) {
		earnNotifies.add(notify);
	}

	public void unRegisterPointsEarnNotify(PointsEarnNotify notify) {
		earnNotifies.remove(notify);
	}
}
