/*
 * Holds one course channel as an id and a display name, both strings, with plain getters and
 * setters and no checks.
 */
package com.sytanix.ynjz.bean;

public class CourseChannelBean {
    private String Id;
    private String ChannelName;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getChannelName() {
        return ChannelName;
    }

    public void setChannelName(String channelName) {
        ChannelName = channelName;
    }
}
