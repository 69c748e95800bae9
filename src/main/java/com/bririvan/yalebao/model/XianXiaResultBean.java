/*
 * Holds a flag code and a list of ResultBean entries. ResultBean has only public string fields and
 * no getters, so callers read those fields directly.
 */
package com.bririvan.yalebao.model;

import java.util.ArrayList;

public class XianXiaResultBean {

	public int flag;
	public ArrayList<ResultBean> result;

	public static class ResultBean {
		public String payment_id;
		public String status;
		public String sys_bank_name;
		public String sy_real_name;
		public String sys_bank_card;
		public String real_name;
		public String bank_card;
		public String address;
		public String amount;
		public String add_time;
	}

}
