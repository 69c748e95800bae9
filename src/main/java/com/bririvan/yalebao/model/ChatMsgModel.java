/*
 * Wraps a flag, a message and a list of ChatMsgEntity messages.
 */
package com.bririvan.yalebao.model;

import java.util.ArrayList;

public class ChatMsgModel {

	public int flag;
	public String msg;
	/**
	 * Null until assigned; check before reading messages.
	 */
	public ArrayList<ChatMsgEntity> result;

	public int getFlag() {
		return flag;
	}

	public String getMsg() {
		return msg;
	}

	public ArrayList<ChatMsgEntity> getResult() {
		return result;
	}

}
