/*
 * Wraps a response's flag code and a list of WithdrawResultBaseBean entries, each returned by its
 * getter.
 */
package com.bririvan.yalebao.model;

import java.util.ArrayList;

public class WithdrawResultModel {

	public int flag;
	public ArrayList<WithdrawResultBaseBean> result;

	public int getFlag() {
		return flag;
	}

	public ArrayList<WithdrawResultBaseBean> getResult() {
		return result;
	}

}
