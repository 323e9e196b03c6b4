/*
 * Carries everything shown about one course, from list data to details, the chapter list and the
 * linked exam. Values are plain strings and two nested objects, set through setters without
 * checks. No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * removing a field makes earlier serialized copies unreadable.
 */
package com.sytanix.ynjz.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, since it travels as an Intent extra; every field must stay serializable.
 *
 * CourseType is "Mp4", "JYAicc", "JYScorm" or "h5". BrowseScore is a percentage text such
 * as "45.6%". AvgScore must be a numeric string, LastLocation is in seconds, and ExamId
 * is "0" or empty when the course has no exam.
 */
public class CourseInfo implements Serializable {
    /**
     * Ids here are strings, so compare them with equals rather than ==.
     */
    private String CourseId;
    private String CourseName;
    private String CourseType;
    private String CourseImg;
    private String TeacherName;
    private String Credit;
    private String UserCredit;
    /**
     * Holds the percent sign, so "%" must be stripped before numeric use; "45.6%" then becomes
     * 45.6.
     */
    private String BrowseScore;
    /**
     * Whether an exam exists can be read from this id or from the Exam object below. A check on
     * this id must cover null as well as "0" and empty, since the field is null when never set.
     */
    private String ExamId;
    /**
     * ExamListInfo is Serializable, which this object's own serialization depends on; it has its
     * own ExamId field, separate from the one above.
     */
    private ExamListInfo Exam;
    private String OnlineUrl;
    /**
     * A numeric string such as "4.5" parses with Float.parseFloat to 4.5; an empty string would
     * throw NumberFormatException.
     */
    private String AvgScore;
    private String UserCount;
    private String ChannelName;
    private String Description;
    private String Duration;
    /**
     * Seconds as text: "90" means 1 minute 30 seconds into playback.
     */
    private String LastLocation;
    private String LastNodeId;
    /**
     * Both the list and each NodeBean must be serializable for this object to serialize; NodeBean
     * is, and so is ArrayList. Null until set.
     */
    private List<NodeBean> NodeList;

    public String getCourseId() {
        return CourseId;
    }

    public void setCourseId(String courseId) {
        CourseId = courseId;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public String getCourseType() {
        return CourseType;
    }

    public void setCourseType(String courseType) {
        CourseType = courseType;
    }

    public String getCourseImg() {
        return CourseImg;
    }

    public void setCourseImg(String courseImg) {
        CourseImg = courseImg;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherName(String teacherName) {
        TeacherName = teacherName;
    }

    public String getCredit() {
        return Credit;
    }

    public void setCredit(String credit) {
        Credit = credit;
    }

    public String getUserCredit() {
        return UserCredit;
    }

    public void setUserCredit(String userCredit) {
        UserCredit = userCredit;
    }

    public String getBrowseScore() {
        return BrowseScore;
    }

    public void setBrowseScore(String browseScore) {
        BrowseScore = browseScore;
    }

    public String getExamId() {
        return ExamId;
    }

    public void setExamId(String examId) {
        ExamId = examId;
    }

    public ExamListInfo getExam() {
        return Exam;
    }

    public void setExam(ExamListInfo exam) {
        Exam = exam;
    }

    public String getOnlineUrl() {
        return OnlineUrl;
    }

    public void setOnlineUrl(String onlineUrl) {
        OnlineUrl = onlineUrl;
    }

    public String getAvgScore() {
        return AvgScore;
    }

    public void setAvgScore(String avgScore) {
        AvgScore = avgScore;
    }

    public String getUserCount() {
        return UserCount;
    }

    public void setUserCount(String userCount) {
        UserCount = userCount;
    }

    public String getChannelName() {
        return ChannelName;
    }

    public void setChannelName(String channelName) {
        ChannelName = channelName;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public String getLastLocation() {
        return LastLocation;
    }

    public void setLastLocation(String lastLocation) {
        LastLocation = lastLocation;
    }

    public String getLastNodeId() {
        return LastNodeId;
    }

    public void setLastNodeId(String lastNodeId) {
        LastNodeId = lastNodeId;
    }

    public List<NodeBean> getNodeList() {
        return NodeList;
    }

    public void setNodeList(List<NodeBean> nodeList) {
        NodeList = nodeList;
    }
}
