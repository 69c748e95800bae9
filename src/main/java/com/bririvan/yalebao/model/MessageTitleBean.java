/*
 * Holds a flag, a total and a list of nested ResultBean messages; it has no getters, so callers
 * read the public fields.
 */
package com.bririvan.yalebao.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageTitleBean {

	public int flag;
	public int total;
	public ArrayList<ResultBean> result;

	/**
	 * Serializable on its own, though the outer class is not.
	 */
	public static class ResultBean implements Serializable {
		public String Id;
		/**
		 * Starts as an empty string rather than null, so it is non-null unless overwritten.
		 */
		public String Type = "";
		public String Title;
		public String Add_Time;
		public String Message;
		public String IsRead;
	}

}
