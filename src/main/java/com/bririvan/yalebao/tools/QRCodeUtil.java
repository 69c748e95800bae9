/*
 * Encodes text as a QR code with ZXing, copies the module matrix into an ARGB bitmap, and can draw
 * a scaled logo over the center.
 */
package com.bririvan.yalebao.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片
 */
public class QRCodeUtil {

	/**
	 * @param logo 放在中间的图标，可为null
	 * @return 二维码图片，内容为空或无法编码时为null
	 */
	public static Bitmap createImage(String content, int width, int height, Bitmap logo) {
		if (content == null || content.length() == 0) {
			return null;
		}
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		// UTF-8 lets non-ASCII text be encoded; MARGIN 1 keeps a one-module blank border.
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix;
		try {
			matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Pixels are stored row by row: with width 200, point (3, 2) goes to index 403.
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		if (logo != null) {
			// The logo is a fifth of the shorter side. Example: a 300x300 code gets a 60x60 logo
			// drawn at (120, 120).
			int size = Math.min(width, height) / 5;
			Bitmap scaled = Bitmap.createScaledBitmap(logo, size, size, true);
			new Canvas(bitmap).drawBitmap(scaled, (width - size) / 2f, (height - size) / 2f, null);
		}
		return bitmap;
	}
}
