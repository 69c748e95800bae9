/*
 * Copies a bundled database from assets into the app's database folder once, and encodes a Bitmap
 * as Base64 JPEG text.
 */
package com.bririvan.yalebao.tools;

import android.graphics.Bitmap;
import android.util.Base64;

import com.bririvan.yalebao.base.CustomApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 数据库导入与图片编码
 */
public class FileTools {

	/**
	 * 把assets中的数据库复制到应用的数据库目录，已存在时保留原有数据
	 */
	public static void copyDb(String name) {
		File dbFile = CustomApplication.app.getDatabasePath(name);
		if (dbFile.exists()) {
			return;
		}
		// The database folder may not exist yet on first run.
		dbFile.getParentFile().mkdirs();
		try {
			InputStream in = CustomApplication.app.getAssets().open(name);
			try {
				OutputStream out = new FileOutputStream(dbFile);
				try {
					byte[] buffer = new byte[8192];
					int len;
					// Copies in 8 KB chunks; the loop stops when read returns -1 at end of stream.
					while ((len = in.read(buffer)) > 0) {
						out.write(buffer, 0, len);
					}
				} finally {
					// The nested finally blocks close the output and then the input, even when a
					// read or write throws.
					out.close();
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A partly written file is removed after an error, so the exists check lets the next
			// call try the copy again.
			dbFile.delete();
		}
	}

	/**
	 * 图片转为Base64字符串（JPEG）
	 */
	public static String Bitmap2StrByBase64(Bitmap bitmap) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Quality 100 gives the largest JPEG, and NO_WRAP keeps the result on one line.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
	}
}
