/*
 * Stand-in for the JPush SDK's JPushInterface (no push service here): written from this app's
 * callers.
 */
package cn.jpush.android.api;

import android.content.Context;

/**
 * 推送接口：调用都被接受，不做事。
 */
public final class JPushInterface {

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	/** 本应用的回调不处理结果，本替身不回调 */
	public static void setAlias(Context context, String alias,
			TagAliasCallback callback) {
	}
}
