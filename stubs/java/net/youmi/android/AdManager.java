/*
 * Stand-in for the Youmi ad SDK's AdManager (no ad service here): written from this app's
 * callers.
 */
package net.youmi.android;

import android.content.Context;

/**
 * 广告服务入口：调用都被接受，不做事。
 */
public class AdManager {

	public static AdManager getInstance(Context context) {
		return new AdManager();
	}

	public void init(String appId, String appSecret) {
	}

	public void setUserDataCollect(boolean collect) {
	}
}
