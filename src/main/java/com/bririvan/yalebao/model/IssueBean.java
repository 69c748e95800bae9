/*
 * Wraps an issue reply: a flag and msg, the sale state, the current issue in result and the next
 * one in nextresult. It also carries open, end and current times, a description, status, a seconds
 * count and RealWin. Values are only stored and returned.
 */
package com.bririvan.yalebao.model;

public class IssueBean {

	/**
	 * msg, Status and RealWin start as empty strings rather than null, so reads made before they
	 * are filled need no null check.
	 */
	public String msg = "";

	public int flag;
	public int issale;

	/**
	 * result and nextresult are null until set, so check them before reading their issue fields.
	 */
	public IssueBaseBean result;
	public String opentime, description;

	public IssueBaseBean getNextresult() {
		return nextresult;
	}

	public void setNextresult(IssueBaseBean nextresult) {
		this.nextresult = nextresult;
	}

	public IssueBaseBean nextresult;

	public String getOpentime() {
		return opentime;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getDescription() {
		return description;
	}

	public void setOpentime(String opentime) {
		this.opentime = opentime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String endtime;

	public String Status = "";

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	/**
	 * Starts as a fixed date-time literal and keeps that value until it is set.
	 */
	public String curtime = "2016-07-20 20:06:44";

	public int getIssale() {
		return issale;
	}

	public void setIssale(int issale) {
		this.issale = issale;
	}

	public String RealWin = "";

	public String getRealWin() {
		return RealWin;
	}

	public void setRealWin(String realWin) {
		RealWin = realWin;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getMsg() {
		return msg;
	}

	public int second;

	public int getSecond() {
		return second;
	}

	public void setSecond(int second) {
		this.second = second;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public IssueBaseBean getResult() {
		return result;
	}

	public void setResult(IssueBaseBean result) {
		this.result = result;
	}

	public String getCurtime() {
		return curtime;
	}

	public void setCurtime(String curtime) {
		this.curtime = curtime;
	}

}
