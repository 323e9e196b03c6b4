package com.sytanix.ynjz.bean;

/**
 * One row of the online help list: the wrapped item, the month it is grouped under ("yyyy-MM")
 * and a tag that is the same for all rows of one month group.
 */
public class OnlineHelpNodeBean<T> {
    private T data;
    private String time;
    private int tag;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
