package com.sytanix.ynjz.bean;

import java.io.Serializable;

/**
 * One chapter of a course. Status "C" means completed; Time is the resume point in seconds.
 * Serializable because CourseInfo, which holds a list of these, is.
 */
public class NodeBean implements Serializable {
    private String NodeId;
    private String NodeName;
    private String Mp4;
    private String Status;
    private String Time;

    public String getNodeId() {
        return NodeId;
    }

    public void setNodeId(String nodeId) {
        NodeId = nodeId;
    }

    public String getNodeName() {
        return NodeName;
    }

    public void setNodeName(String nodeName) {
        NodeName = nodeName;
    }

    public String getMp4() {
        return Mp4;
    }

    public void setMp4(String mp4) {
        Mp4 = mp4;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }
}
