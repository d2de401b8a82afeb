/*
 * Stand-in for the Baidu location SDK's LocationClient: written from this app's callers.
 * The fix comes from the system properties "LocationLatitude", "LocationLongitude" and
 * (optional) "LocationAddress".
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位客户端：start() 后在主线程把一次定位结果交给已注册的监听。
 * 未设置经纬度属性时不回调。
 */
public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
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
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
