/*
 * Sums file sizes through a directory tree, and deletes every file in a tree while keeping its
 * folders.
 */
package com.bririvan.yalebao.tools;

import java.io.File;

/**
 * 文件大小与删除
 */
public class IOHelper {

	/**
	 * 文件或目录下所有文件的字节数
	 */
	public static long totalFileSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		// listFiles returns null when the folder cannot be read, and that folder then counts as 0.
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += totalFileSize(f);
			}
		}
		return size;
	}

	/**
	 * 删除目录下的所有文件，各级目录保留
	 */
	public static void deleteAllFiles(File dir) {
		if (dir == null || !dir.exists()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				deleteAllFiles(f);
			} else {
				// The result of delete is ignored, so a file that cannot be deleted stays without
				// any error.
				f.delete();
			}
		}
	}
}
