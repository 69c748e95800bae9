/*
 * Wraps a flag, a message and a list of PayTypeBean options.
 */
package com.bririvan.yalebao.model;

import java.util.List;

public class PayTypeListBean {

	public int flag;
	public String msg;
	/**
	 * Declared as List; null until assigned.
	 */
	public List<PayTypeBean> result;

	public int getFlag() {
		return flag;
	}

	public String getMsg() {
		return msg;
	}

	public List<PayTypeBean> getResult() {
		return result;
	}

}
