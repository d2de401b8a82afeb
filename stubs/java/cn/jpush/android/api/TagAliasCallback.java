/*
 * Stand-in for the JPush SDK's TagAliasCallback: written from this app's callers.
 */
package cn.jpush.android.api;

import java.util.Set;

/**
 * 设置别名/标签的结果回调
 */
public interface TagAliasCallback {
	void gotResult(int responseCode, String alias, Set<String> tags);
}
