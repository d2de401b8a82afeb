/*
 * Stand-in for the JPush SDK's JPushInterface (no push service here): written from this app's
 * callers.
 */
package cn.jpush.android.api;

import android.content.Context;

/**
 * 推送接口：初始化不做事，设置别名总是成功（结果码 0）。
 */
public final class JPushInterface {

	private JPushInterface() {
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void setAlias(Context context, String alias,
			TagAliasCallback callback) {
		callback.gotResult(0, alias, null);
	}
}
