/*
 * Groups four SignInfo references with a training id, an open flag and a date string, each reached
 * through a direct getter and setter.
 */
package com.sytanix.ynjz.bean;

/**
 * 签到点实体类
 */
public class SignData {

    private int TrainingId;

    /**
     * The four SignInfo fields stay null until set, so callers must check each one before reading
     * its times or flags.
     */
    private SignInfo PmSignOut;
    private SignInfo PmSignIn;
    private SignInfo AmSignOut;
    private SignInfo AmSignIn;
    /**
     * OpenFlag is stored independently and is not derived from the SignInfo entries.
     */
    private boolean OpenFlag;
    private String SignInDate;

    public int getTrainingId() {
        return TrainingId;
    }

    public void setTrainingId(int trainingId) {
        TrainingId = trainingId;
    }

    public SignInfo getPmSignOut() {
        return PmSignOut;
    }

    public void setPmSignOut(SignInfo pmSignOut) {
        PmSignOut = pmSignOut;
    }

    public SignInfo getPmSignIn() {
        return PmSignIn;
    }

    public void setPmSignIn(SignInfo pmSignIn) {
        PmSignIn = pmSignIn;
    }

    public SignInfo getAmSignOut() {
        return AmSignOut;
    }

    public void setAmSignOut(SignInfo amSignOut) {
        AmSignOut = amSignOut;
    }

    public SignInfo getAmSignIn() {
        return AmSignIn;
    }

    public void setAmSignIn(SignInfo amSignIn) {
        AmSignIn = amSignIn;
    }

    public boolean isOpenFlag() {
        return OpenFlag;
    }

    public void setOpenFlag(boolean openFlag) {
        OpenFlag = openFlag;
    }

    public String getSignInDate() {
        return SignInDate;
    }

    public void setSignInDate(String signInDate) {
        SignInDate = signInDate;
    }
}
