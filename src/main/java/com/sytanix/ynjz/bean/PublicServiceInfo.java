/*
 * Describes one public service activity: owner ids, names, place, time span, description, score,
 * organization and audit state, filled through setters that do not check values. Ids are ints and
 * read 0 when unset; every other field is a string and reads null. No serialVersionUID is
 * declared, so Java computes one from the class shape, and any field change makes earlier
 * serialized copies unreadable.
 */
package com.sytanix.ynjz.bean;

import java.io.Serializable;

/**
 * Serializable, since it travels as an Intent extra; every field must stay serializable.
 *
 * AuditFlag is "Normal", "UnAudit", "UnApprove" or "Disable".
 */
public class PublicServiceInfo implements Serializable {
    /**
     * Id marks the record and UserId its user. Both are ints, unlike the string ids in the course
     * beans, so they compare with ==.
     */
    private int Id;
    private int UserId;
    private String Name;
    private String UserName;
    private String Address;
    /**
     * StartTime and EndTime are plain text with no format enforced here; ordering them needs
     * parsing in whatever format the values use.
     */
    private String StartTime;
    private String EndTime;
    private String Description;
    /**
     * Score is text, so it must be parsed before arithmetic: "2" + "3" concatenates to "23".
     */
    private String Score;
    private String Organization;
    /**
     * Compared as text, so case matters; "normal" matches none of the four listed values, and
     * neither does null.
     */
    private String AuditFlag;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getScore() {
        return Score;
    }

    public void setScore(String score) {
        Score = score;
    }

    public String getOrganization() {
        return Organization;
    }

    public void setOrganization(String organization) {
        Organization = organization;
    }

    public String getAuditFlag() {
        return AuditFlag;
    }

    public void setAuditFlag(String auditFlag) {
        AuditFlag = auditFlag;
    }
}
