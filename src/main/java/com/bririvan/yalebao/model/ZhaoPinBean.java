/*
 * Serializable holder of eight public string fields, each with a plain getter and setter, so a
 * whole entry can be passed as one Serializable extra.
 */
package com.bririvan.yalebao.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing or
 * retyping a field changes it, and copies serialized before the change will no longer read back.
 */
public class ZhaoPinBean implements Serializable {

	public String gongsiName;
	public String zhiwei;
	public String address;
	public String money;
	public String des;
	public String tel;
	public String youhuo;
	public String dizhi;

	public String getGongsiName() {
		return gongsiName;
	}

	public void setGongsiName(String gongsiName) {
		this.gongsiName = gongsiName;
	}

	public String getZhiwei() {
		return zhiwei;
	}

	public void setZhiwei(String zhiwei) {
		this.zhiwei = zhiwei;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getYouhuo() {
		return youhuo;
	}

	public void setYouhuo(String youhuo) {
		this.youhuo = youhuo;
	}

	public String getDizhi() {
		return dizhi;
	}

	public void setDizhi(String dizhi) {
		this.dizhi = dizhi;
	}

}
