/*
 * Stand-in for the KJFrame library's HttpConfig: written from this app's callers.
 */
package org.kymjs.kjframe.http;

/**
 * 网络请求配置。本替身不做缓存，cacheTime 只被调用方设置。
 */
public class HttpConfig {
	/** 缓存时间（分钟） */
	public int cacheTime;
}
