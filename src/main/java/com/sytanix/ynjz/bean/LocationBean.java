package com.sytanix.ynjz.bean;

import java.util.List;

/**
 * One node of the region tree. State is the level as a numeric string; Children is null for a leaf.
 */
public class LocationBean {
    private int Id;
    private String Text;
    private String State;
    private List<LocationBean> Children;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public List<LocationBean> getChildren() {
        return Children;
    }

    public void setChildren(List<LocationBean> children) {
        Children = children;
    }
}
