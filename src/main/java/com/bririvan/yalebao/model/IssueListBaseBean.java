/*
 * One row of an issue list, using the field names of IssueBaseBean plus RealWin. Here Bonus_Money
 * and Sale_Money are double, and Result_Time and Audit_Time are Object. These four fields
 * therefore take values that the int and String fields of IssueBaseBean cannot hold. Each accessor
 * only reads or writes its own field.
 */
package com.bririvan.yalebao.model;

public class IssueListBaseBean {

	/**
	 * RealWin starts as an empty string, while every other String field here is null until set.
	 */
	public String RealWin = "";
	public int Id;
	/**
	 * Issue, time and result strings are stored as given, and no format is checked.
	 */
	public String Issue;
	public String Start_Time;
	public String End_Time;
	public String Open_Time;
	/**
	 * Result_Time holds any object, null included, so check its type or call toString before
	 * treating it as text. Audit_Time below works the same way.
	 */
	public Object Result_Time;
	public String Add_Time;
	public String Result;
	public String RealResult;
	/**
	 * Status, Id and LotteryId read 0 until set.
	 */
	public int Status;
	/**
	 * double keeps fractions: 12.5 stays 12.5 here but becomes 12 when cast to IssueBaseBean's int
	 * field.
	 */
	public double Bonus_Money;
	public double Sale_Money;
	public String Result_User;
	public String Audit_User;
	public Object Audit_Time;
	public String SumValue;
	public int LotteryId;
	/**
	 * RYRealWin and TigerRealWin mirror the fields of the same name in IssueBaseBean and are null
	 * until set.
	 */
	public String RYRealWin;
	public String TigerRealWin;

	public String getRYRealWin() {
		return RYRealWin;
	}

	public void setRYRealWin(String rYRealWin) {
		RYRealWin = rYRealWin;
	}

	public String getTigerRealWin() {
		return TigerRealWin;
	}

	public void setTigerRealWin(String tigerRealWin) {
		TigerRealWin = tigerRealWin;
	}

	public String getRealWin() {
		return RealWin;
	}

	public void setRealWin(String realWin) {
		RealWin = realWin;
	}

	public int getId() {
		return Id;
	}

	public void setId(int Id) {
		this.Id = Id;
	}

	public String getIssue() {
		return Issue;
	}

	public void setIssue(String Issue) {
		this.Issue = Issue;
	}

	public String getStart_Time() {
		return Start_Time;
	}

	public void setStart_Time(String Start_Time) {
		this.Start_Time = Start_Time;
	}

	public String getEnd_Time() {
		return End_Time;
	}

	public void setEnd_Time(String End_Time) {
		this.End_Time = End_Time;
	}

	public String getOpen_Time() {
		return Open_Time;
	}

	public void setOpen_Time(String Open_Time) {
		this.Open_Time = Open_Time;
	}

	public Object getResult_Time() {
		return Result_Time;
	}

	public void setResult_Time(Object Result_Time) {
		this.Result_Time = Result_Time;
	}

	public String getAdd_Time() {
		return Add_Time;
	}

	public void setAdd_Time(String Add_Time) {
		this.Add_Time = Add_Time;
	}

	public String getResult() {
		return Result;
	}

	public void setResult(String Result) {
		this.Result = Result;
	}

	public String getRealResult() {
		return RealResult;
	}

	public void setRealResult(String RealResult) {
		this.RealResult = RealResult;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int Status) {
		this.Status = Status;
	}

	public double getBonus_Money() {
		return Bonus_Money;
	}

	public void setBonus_Money(double Bonus_Money) {
		this.Bonus_Money = Bonus_Money;
	}

	public double getSale_Money() {
		return Sale_Money;
	}

	public void setSale_Money(double Sale_Money) {
		this.Sale_Money = Sale_Money;
	}

	public String getResult_User() {
		return Result_User;
	}

	public void setResult_User(String Result_User) {
		this.Result_User = Result_User;
	}

	public String getAudit_User() {
		return Audit_User;
	}

	public void setAudit_User(String Audit_User) {
		this.Audit_User = Audit_User;
	}

	public Object getAudit_Time() {
		return Audit_Time;
	}

	public void setAudit_Time(Object Audit_Time) {
		this.Audit_Time = Audit_Time;
	}

	public String getSumValue() {
		return SumValue;
	}

	public void setSumValue(String SumValue) {
		this.SumValue = SumValue;
	}

	public int getLotteryId() {
		return LotteryId;
	}

	public void setLotteryId(int LotteryId) {
		this.LotteryId = LotteryId;
	}
}
