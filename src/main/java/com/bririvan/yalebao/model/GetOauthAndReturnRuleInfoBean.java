/*
 * Stores a set of settings values: two rebate strings, an int flag, three login-switch strings and
 * a vote count. Nothing here checks or converts them; each accessor just reads or writes its
 * field.
 */
package com.bririvan.yalebao.model;

public class GetOauthAndReturnRuleInfoBean {
	private String return_water_num;// 返点最大的数字
	private String return_water_combine_rate;// 返点率
	/**
	 * flag is an int and reads 0 until set. The three login switches below are strings that stay
	 * null until set, so callers must compare text and handle null.
	 */
	public int flag;
	// 微信登录开关
	private String wxlogin_isenable;

	// 微博登录开关
	private String wblogin_isenable;

	// QQ登录开关
	private String qqlogin_isenable;
	/**
	 * The explicit 0 matches Java's default, so an unset count reads as zero. Like flag, this
	 * field is public and can be changed without the setter.
	 */
	public int vip_votecount=0;

	public int getVip_votecount() {
		return vip_votecount;
	}

	public void setVip_votecount(int vip_votecount) {
		this.vip_votecount = vip_votecount;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getReturn_water_num() {
		return return_water_num;
	}

	public void setReturn_water_num(String return_water_num) {
		this.return_water_num = return_water_num;
	}

	public String getReturn_water_combine_rate() {
		return return_water_combine_rate;
	}

	public void setReturn_water_combine_rate(String return_water_combine_rate) {
		this.return_water_combine_rate = return_water_combine_rate;
	}

	public String getWxlogin_isenable() {
		return wxlogin_isenable;
	}

	public void setWxlogin_isenable(String wxlogin_isenable) {
		this.wxlogin_isenable = wxlogin_isenable;
	}

	public String getWblogin_isenable() {
		return wblogin_isenable;
	}

	public void setWblogin_isenable(String wblogin_isenable) {
		this.wblogin_isenable = wblogin_isenable;
	}

	public String getQqlogin_isenable() {
		return qqlogin_isenable;
	}

	public void setQqlogin_isenable(String qqlogin_isenable) {
		this.qqlogin_isenable = qqlogin_isenable;
	}
}
