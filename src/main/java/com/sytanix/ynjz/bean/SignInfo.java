/*
 * Holds one sign entry as four Strings, each with a direct getter and setter.
 */
package com.sytanix.ynjz.bean;

public class SignInfo {

    private String BeginTime;
    /**
     * SignFlag is a String rather than a boolean, and BeginTime and EndTime are never checked
     * against each other, so callers must interpret all four values.
     */
    private  String SignFlag;
    private String EndTime;
    private String SignType;

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    public String getSignFlag() {
        return SignFlag;
    }

    public void setSignFlag(String signFlag) {
        SignFlag = signFlag;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getSignType() {
        return SignType;
    }

    public void setSignType(String signType) {
        SignType = signType;
    }
}
