/*
 * Wraps a flag, a message and one IsSetBankCardBean.
 */
package com.bririvan.yalebao.model;

public class IsSetBankCardModel {

	public int flag;
	public String msg;
	/**
	 * Null until assigned; check before reading card details.
	 */
	public IsSetBankCardBean bankinfo;

	public int getFlag() {
		return flag;
	}

	public String getMsg() {
		return msg;
	}

	public IsSetBankCardBean getBankinfo() {
		return bankinfo;
	}

}
