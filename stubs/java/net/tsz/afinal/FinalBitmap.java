/*
 * Stand-in for the afinal library's FinalBitmap (only create is called): written from this
 * app's callers.
 */
package net.tsz.afinal;

import android.content.Context;

/**
 * 图片加载器，本应用只创建不使用。
 */
public class FinalBitmap {

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}
}
