/*
 * Stand-in for the copied camera scanner module's CaptureActivity: instead of the camera it
 * reads the image file named by the system property "ScanImage" and decodes its QR code with
 * zxing core.
 */
package com.dtr.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫：识别成功返回结果码 3073，附带 "scanResult"；否则 RESULT_CANCELED。
 */
public class CaptureActivity extends Activity {

	/** 扫描成功的结果码 */
	private static final int RESULT_SCAN_OK = 3073;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = decode(System.getProperty("ScanImage"));
		if (text != null) {
			setResult(RESULT_SCAN_OK, new Intent().putExtra("scanResult", text));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/** 识别图片文件中的二维码，没有设置、读不出或没有二维码时返回 null */
	private static String decode(String path) {
		if (path == null) {
			return null;
		}
		// 自己打开文件再 decodeStream：decodeFile 的关闭路径在 JDK 17 上的 Robolectric 中需要
		// --add-opens java.base/java.io
		Bitmap bitmap;
		try {
			InputStream in = new FileInputStream(path);
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(width, height, pixels)));
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(
				DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		try {
			Result result = new QRCodeReader().decode(image, hints);
			return result.getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
