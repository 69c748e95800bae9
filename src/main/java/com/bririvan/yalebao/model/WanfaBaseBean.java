/*
 * Holds one record of five text fields with a getter and setter for each. Every value, including
 * the sale and show flags, is kept as a String, so callers compare or parse the text themselves.
 * Nothing is checked, and each field stays null until it is set.
 */
package com.bririvan.yalebao.model;

public class WanfaBaseBean {

    public String Id; // ID
    public String Lottery_Name; // 彩种名称
    public String IsSale; // 是否销售
    public String IsShow; // 是否显示
    public String Content; // 内容

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getLottery_Name() {
        return Lottery_Name;
    }

    public void setLottery_Name(String lottery_Name) {
        Lottery_Name = lottery_Name;
    }

    public String getIsSale() {
        return IsSale;
    }

    public void setIsSale(String isSale) {
        IsSale = isSale;
    }

    public String getIsShow() {
        return IsShow;
    }

    public void setIsShow(String isShow) {
        IsShow = isShow;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }
}
