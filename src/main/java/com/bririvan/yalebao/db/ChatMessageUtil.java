/*
 * Stores chat messages in chat_message, one row per message tagged with a username, and reads them
 * back oldest first. One instance per application context holds a single DatabaseHelper, and its
 * synchronized methods keep reads and writes from overlapping. toValues maps a ChatMsgEntity into
 * a row, and the cursor loop maps a row back.
 */
package com.bririvan.yalebao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.bririvan.yalebao.model.ChatMsgEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服聊天记录，按用户名存入本地数据库
 */
public class ChatMessageUtil {

	private static ChatMessageUtil instance;
	private final Context context;
	private final DatabaseHelper helper;

	private ChatMessageUtil(Context context) {
		this.context = context;
		helper = new DatabaseHelper(context);
	}

	public static synchronized ChatMessageUtil getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		// Only the application context is kept, never an activity's, so the singleton holds no
		// closed page; a different application context replaces the instance.
		if (instance == null || instance.context != appContext) {
			instance = new ChatMessageUtil(appContext);
		}
		return instance;
	}

	public synchronized void addMessage(String username, ChatMsgEntity entity) {
		ContentValues values = toValues(entity);
		// username is added here rather than in toValues, so updates never change a row's owner.
		values.put("username", username);
		helper.getWritableDatabase().insert(DatabaseHelper.TABLE_CHAT_MESSAGE, null, values);
	}

	/**
	 * 该用户的全部消息，按存入顺序
	 */
	public synchronized List<ChatMsgEntity> getAllMessage(String username) {
		ArrayList<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
		Cursor cursor = helper.getReadableDatabase().query(DatabaseHelper.TABLE_CHAT_MESSAGE, null,
				"username = ?", new String[] { username }, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				ChatMsgEntity entity = new ChatMsgEntity();
				entity.setBody(cursor.getString(cursor.getColumnIndexOrThrow("body")));
				entity.setMessagetype(cursor.getString(cursor.getColumnIndexOrThrow("messagetype")));
				entity.setMemberid(cursor.getInt(cursor.getColumnIndexOrThrow("memberid")));
				entity.setPicurl(cursor.getString(cursor.getColumnIndexOrThrow("picurl")));
				entity.setNickname(cursor.getString(cursor.getColumnIndexOrThrow("nickname")));
				entity.setUser_name(cursor.getString(cursor.getColumnIndexOrThrow("user_name")));
				entity.setSendtime(cursor.getString(cursor.getColumnIndexOrThrow("sendtime")));
				entity.setComMsg(cursor.getInt(cursor.getColumnIndexOrThrow("commsg")));
				list.add(entity);
			}
		} finally {
			// The cursor is closed in finally, so even when getColumnIndexOrThrow throws for a
			// missing column, it is still freed.
			cursor.close();
		}
		return list;
	}

	/**
	 * 改写一条消息：以发送时间、内容和收发方向找到它
	 */
	public synchronized void updateMessage(String username, ChatMsgEntity entity) {
		// Every row matching all four values is rewritten, so two stored copies of the same
		// message both change. IFNULL and nullToEmpty let a null sendtime or body match a stored
		// null.
		helper.getWritableDatabase().update(DatabaseHelper.TABLE_CHAT_MESSAGE, toValues(entity),
				"username = ? AND IFNULL(sendtime, '') = ? AND IFNULL(body, '') = ? AND commsg = ?",
				new String[] { username, nullToEmpty(entity.getSendtime()),
						nullToEmpty(entity.getBody()), String.valueOf(entity.isComMsg()) });
	}

	private static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	private static ContentValues toValues(ChatMsgEntity entity) {
		ContentValues values = new ContentValues();
		values.put("body", entity.getBody());
		values.put("messagetype", entity.getMessagetype());
		values.put("memberid", entity.getMemberid());
		values.put("picurl", entity.getPicurl());
		values.put("nickname", entity.getNickname());
		values.put("user_name", entity.getUser_name());
		values.put("sendtime", entity.getSendtime());
		values.put("commsg", entity.isComMsg());
		return values;
	}
}
