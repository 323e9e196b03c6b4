package com.sytanix.ynjz.bean;

/**
 * The bare reply envelope: Type 1 success, 0 failure, 401 session expired.
 */
public class HttpResult {
    private int Type;
    private String Message;

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
