/*
 * Holds one number with its gailv and peilv, all three kept as strings.
 */
package com.bririvan.yalebao.model;

public class BeiJing28PeilvModel {

	public String number;
	public String gailv;
	public String peilv;

	public String getNumber() {
		return number;
	}

	public String getGailv() {
		return gailv;
	}

	public String getPeilv() {
		return peilv;
	}

}
