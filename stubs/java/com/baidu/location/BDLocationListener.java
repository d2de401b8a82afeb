/*
 * Stand-in for the Baidu location SDK's BDLocationListener: written from this app's callers.
 */
package com.baidu.location;

/**
 * 定位结果监听
 */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
