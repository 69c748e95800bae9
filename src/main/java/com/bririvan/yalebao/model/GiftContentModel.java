/*
 * Holds one type and content pair as strings.
 */
package com.bririvan.yalebao.model;

public class GiftContentModel {

	public String type;
	public String content;

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

}
