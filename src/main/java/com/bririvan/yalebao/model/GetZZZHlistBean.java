/*
 * Wraps a flag and a list of GetZZZHlistBaseBean accounts.
 */
package com.bririvan.yalebao.model;

import java.util.ArrayList;

public class GetZZZHlistBean {

	public int flag;
	/**
	 * Null until assigned; guard before iterating.
	 */
	public ArrayList<GetZZZHlistBaseBean> result;

	public int getFlag() {
		return flag;
	}

	public ArrayList<GetZZZHlistBaseBean> getResult() {
		return result;
	}

}
