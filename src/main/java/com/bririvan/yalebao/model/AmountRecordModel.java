/*
 * Wraps a flag and a list of AmountRecordBaseModel entries.
 */
package com.bririvan.yalebao.model;

import java.util.ArrayList;

public class AmountRecordModel {

	public int flag;
	/**
	 * Null until assigned, so check it before iterating.
	 */
	public ArrayList<AmountRecordBaseModel> result;

	public int getFlag() {
		return flag;
	}

	public ArrayList<AmountRecordBaseModel> getResult() {
		return result;
	}

}
