/*
 * Stand-in for the Baidu location SDK's BDLocation: written from this app's callers.
 */
package com.baidu.location;

/**
 * 一次定位结果：经纬度和可选的地址。
 */
public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final String addrStr;

	BDLocation(double latitude, double longitude, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** 地址，没有时为 null */
	public String getAddrStr() {
		return addrStr;
	}

	public boolean hasAddr() {
		return addrStr != null;
	}
}
