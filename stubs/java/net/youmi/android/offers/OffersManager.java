/*
 * Stand-in for the Youmi ad SDK's OffersManager: written from this app's callers.
 */
package net.youmi.android.offers;

import android.content.Context;
import android.content.Intent;

/**
 * 积分墙：showOffersWall() 打开 OffersWallActivity，其余调用不做事。
 */
public class OffersManager {

	private final Context context;

	private OffersManager(Context context) {
		this.context = context.getApplicationContext();
	}

	/** 不缓存实例，以免留住旧的 Context */
	public static OffersManager getInstance(Context context) {
		return new OffersManager(context);
	}

	public void onAppLaunch() {
	}

	public void onAppExit() {
	}

	public void showOffersWall() {
		Intent intent = new Intent(context, OffersWallActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
