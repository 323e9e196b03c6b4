package com.sytanix.ynjz.bean;

/**
 * Payload of a push transmit message. Type is "Notice" or "Course".
 */
public class PushMsg {
    private String Type;
    private String Id;
    private String Title;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
