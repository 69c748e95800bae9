/*
 * Holds an integer flag and a list of DetailBean results; setResult stores the given list
 * reference and getResult returns that same reference.
 */
package com.bririvan.yalebao.model;

import java.util.ArrayList;

public class detailsbaseBean {

    public int flag;
    public ArrayList<DetailBean> result;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public ArrayList<DetailBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<DetailBean> result) {
        this.result = result;
    }
}
