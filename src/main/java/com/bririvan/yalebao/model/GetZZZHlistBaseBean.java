/*
 * Describes one account with an int id, a ctype and five account details as strings, and
 * implements Serializable so it can be passed as a serialized extra.
 */
package com.bririvan.yalebao.model;

import java.io.Serializable;

public class GetZZZHlistBaseBean implements Serializable {

	public int id;
	/**
	 * Has no getter, so it is read only through the public field.
	 */
	public String ctype;
	public String bankcardid;
	public String accountholder;
	public String bankname;
	public String bankaddress;
	/**
	 * Kept as a string like the other details.
	 */
	public String qrcode;

	public int getId() {
		return id;
	}

	public String getBankcardid() {
		return bankcardid;
	}

	public String getAccountholder() {
		return accountholder;
	}

	public String getBankname() {
		return bankname;
	}

	public String getBankaddress() {
		return bankaddress;
	}

	public String getQrcode() {
		return qrcode;
	}

}
