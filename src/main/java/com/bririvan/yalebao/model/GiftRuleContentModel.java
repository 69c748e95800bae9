/*
 * Wraps a flag and a list of GiftContentModel entries.
 */
package com.bririvan.yalebao.model;

import java.util.List;

public class GiftRuleContentModel {

	public int flag;
	/**
	 * Declared as List; null until assigned.
	 */
	public List<GiftContentModel> datas;

	public int getFlag() {
		return flag;
	}

	public List<GiftContentModel> getDatas() {
		return datas;
	}

}
