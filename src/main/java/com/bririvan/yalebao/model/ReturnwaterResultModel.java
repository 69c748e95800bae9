/*
 * Wraps a flag and a list of ReturnwaterResultBaseBean entries.
 */
package com.bririvan.yalebao.model;

import java.util.ArrayList;

public class ReturnwaterResultModel {

	public int flag;
	/**
	 * Null until assigned.
	 */
	public ArrayList<ReturnwaterResultBaseBean> result;

	public int getFlag() {
		return flag;
	}

	public ArrayList<ReturnwaterResultBaseBean> getResult() {
		return result;
	}

}
