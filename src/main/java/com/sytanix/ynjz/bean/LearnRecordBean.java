/*
 * Holds one month's learning summary: credits as text, finished, required and training counts as
 * ints, and a pass flag.
 */
package com.sytanix.ynjz.bean;

public class LearnRecordBean {
    private String Month;
    /**
     * Credits are strings while course counts are ints, so credits must be parsed before
     * comparing; as text, "9" sorts after "10".
     */
    private String RequiredCredit;
    private String Credit;
    /**
     * Ints read 0 when never set, so "0 finished of 0 required" cannot be told apart from a value
     * that was never filled.
     */
    private int FinishCourseCount;
    private int RequiredCourseCount;
    private int TrainCount;
    /**
     * Its accessors are isPass and setPass, so bean introspection sees a property named "pass"
     * while the field is IsPass; false by default.
     */
    private boolean IsPass;

    public String getMonth() {
        return Month;
    }

    public void setMonth(String month) {
        Month = month;
    }

    public String getRequiredCredit() {
        return RequiredCredit;
    }

    public void setRequiredCredit(String requiredCredit) {
        RequiredCredit = requiredCredit;
    }

    public String getCredit() {
        return Credit;
    }

    public void setCredit(String credit) {
        Credit = credit;
    }

    public int getFinishCourseCount() {
        return FinishCourseCount;
    }

    public void setFinishCourseCount(int finishCourseCount) {
        FinishCourseCount = finishCourseCount;
    }

    public int getRequiredCourseCount() {
        return RequiredCourseCount;
    }

    public void setRequiredCourseCount(int requiredCourseCount) {
        RequiredCourseCount = requiredCourseCount;
    }

    public int getTrainCount() {
        return TrainCount;
    }

    public void setTrainCount(int trainCount) {
        TrainCount = trainCount;
    }

    public boolean isPass() {
        return IsPass;
    }

    public void setPass(boolean isPass) {
        IsPass = isPass;
    }
}
