package com.sytanix.ynjz.bean;

/**
 * EventBus event posted (sticky) once the stored user has been logged in without a face check.
 */
public class NoFaceLoginEvent {
    public boolean isLogin;

    public NoFaceLoginEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
