/*
 * Opens yalebao.db with one table, chat_message. It records two cache folders in static fields
 * when the class is loaded and again on each construction.
 */
package com.bririvan.yalebao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bririvan.yalebao.base.CustomApplication;

import java.io.File;

/**
 * 本地数据库 yalebao.db（由 FileTools.copyDb 从 assets 导入）及缓存目录
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "yalebao.db";
	private static final int DB_VERSION = 1;

	static final String TABLE_CHAT_MESSAGE = "chat_message";
	private static final String CREATE_CHAT_MESSAGE = "CREATE TABLE IF NOT EXISTS " + TABLE_CHAT_MESSAGE
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT NOT NULL, body TEXT,"
			+ " messagetype TEXT, memberid INTEGER, picurl TEXT, nickname TEXT, user_name TEXT,"
			+ " sendtime TEXT, commsg INTEGER)";

	/** 缓存目录（清除缓存时清空） */
	public static String CACHE_DIR;
	/** 安装包下载目录 */
	public static String CACHE_DIR_DOWNLOAD;

	static {
		// This runs at class load using CustomApplication.app, so the class must first be touched
		// after the application's onCreate has set that field.
		initDirs(CustomApplication.app);
	}

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		initDirs(context);
	}

	private static void initDirs(Context context) {
		CACHE_DIR = context.getCacheDir().getPath();
		File download = context.getExternalCacheDir();
		if (download == null) {
			// If there is no external cache, for example because storage is not mounted, a
			// download folder under the internal cache is used instead. The folder is only named
			// here, not created.
			download = new File(context.getCacheDir(), "download");
		}
		CACHE_DIR_DOWNLOAD = download.getPath();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_CHAT_MESSAGE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// IF NOT EXISTS leaves an existing table and its rows untouched.
		db.execSQL(CREATE_CHAT_MESSAGE);
	}
}
