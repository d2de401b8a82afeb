/*
 * Stand-in for the Baidu location SDK's LocationClient: written from this app's callers.
 * The fix comes from the system properties "LocationLatitude", "LocationLongitude" and
 * (optional) "LocationAddress".
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 定位客户端：start() 后在主线程把一次定位结果交给注册的监听（本应用只注册一个）。
 * 未设置经纬度属性时不回调。
 */
public class LocationClient {

	private BDLocationListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		this.listener = listener;
	}

	/** 本替身不读定位参数 */
	public void setLocOption(LocationClientOption option) {
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		String lat = System.getProperty("LocationLatitude");
		String lng = System.getProperty("LocationLongitude");
		if (lat == null || lng == null) {
			return;
		}
		final BDLocation location = new BDLocation(Double.parseDouble(lat),
				Double.parseDouble(lng), System.getProperty("LocationAddress"));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				listener.onReceiveLocation(location);
			}
		});
	}

	public void stop() {
		started = false;
	}
}
