/*
 * Creates two cache subfolders once, when the class first loads, and keeps their paths as
 * constants. It also turns an image Uri from the gallery into a file path.
 */
package com.bririvan.yalebao.tools;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.bririvan.yalebao.base.CustomApplication;

import java.io.File;

/**
 * 图片的类型和存放目录
 */
public class AppFinal {

	public static final String IMAGE_UNSPECIFIED = "image/*";
	/** 拍照的图片 */
	public static final String CACHE_DIR_IMAGE;
	/** 裁剪后待上传的图片 */
	public static final String CACHE_DIR_UPLOADING_IMG;

	static {
		// The static block runs on first use and needs CustomApplication.app to be set by then.
		// getExternalCacheDir returns null when shared storage is unavailable, so the app's
		// internal cache is used instead.
		File base = CustomApplication.app.getExternalCacheDir();
		if (base == null) {
			base = CustomApplication.app.getCacheDir();
		}
		File image = new File(base, "image");
		File uploading = new File(base, "uploading");
		// mkdirs returns false when the folder already exists; the result is not checked either
		// way.
		image.mkdirs();
		uploading.mkdirs();
		CACHE_DIR_IMAGE = image.getPath();
		CACHE_DIR_UPLOADING_IMG = uploading.getPath();
	}

	/**
	 * 相册返回的Uri对应的文件路径
	 */
	public static String getPath(Context context, Uri uri) {
		// A file Uri carries its path directly; any other scheme is looked up through the content
		// resolver's DATA column.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			// Gives null when the query matches no row; finally closes the cursor on every return
			// path.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
