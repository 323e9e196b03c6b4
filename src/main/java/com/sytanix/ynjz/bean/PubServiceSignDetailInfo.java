/*
 * Holds one sign-in of a public service: the time and the recorded position, both as text with
 * plain accessors.
 */
package com.sytanix.ynjz.bean;

public class PubServiceSignDetailInfo {
    private String SignInTime;
    private String Position;

    public String getSignInTime() {
        return SignInTime;
    }

    public void setSignInTime(String signInTime) {
        SignInTime = signInTime;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        Position = position;
    }
}
