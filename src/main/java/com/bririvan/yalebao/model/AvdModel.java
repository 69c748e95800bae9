/*
 * Wraps a flag, a message and a list of AvdBaseModel items in one response object.
 */
package com.bririvan.yalebao.model;

import java.util.ArrayList;

public class AvdModel {

	public int flag;
	public String msg;
	/**
	 * Null until assigned; callers must check before looping.
	 */
	public ArrayList<AvdBaseModel> result;

	public int getFlag() {
		return flag;
	}

	public String getMsg() {
		return msg;
	}

	public ArrayList<AvdBaseModel> getResult() {
		return result;
	}

}
