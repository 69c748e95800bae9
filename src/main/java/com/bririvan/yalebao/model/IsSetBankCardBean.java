/*
 * Holds one bank card's holder, address, card id and bank name, all strings.
 */
package com.bririvan.yalebao.model;

public class IsSetBankCardBean {

	public String accountholder;
	public String bankaddress;
	/**
	 * A string, so leading zeros in a card id are kept.
	 */
	public String bankcardid;
	public String bankname;

	public String getAccountholder() {
		return accountholder;
	}

	public String getBankaddress() {
		return bankaddress;
	}

	public String getBankcardid() {
		return bankcardid;
	}

	public String getBankname() {
		return bankname;
	}

}
