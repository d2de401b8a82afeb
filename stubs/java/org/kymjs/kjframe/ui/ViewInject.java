/*
 * Stand-in for the KJFrame library's ViewInject (toast only): written from this app's callers.
 */
package org.kymjs.kjframe.ui;

import android.app.ActivityThread;
import android.widget.Toast;

/**
 * 提示工具
 */
public final class ViewInject {

	/** 用应用的 Context 显示一个短 Toast */
	public static void toast(String msg) {
		Toast.makeText(ActivityThread.currentApplication(), msg,
				Toast.LENGTH_SHORT).show();
	}
}
