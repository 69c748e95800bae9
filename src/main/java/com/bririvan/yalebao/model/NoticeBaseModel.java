/*
 * Holds one name string with a getter and a setter.
 */
package com.bririvan.yalebao.model;

public class NoticeBaseModel {

	public String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
