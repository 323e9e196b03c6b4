/*
 * Describes one exam: its identity, type, deadline, result status and question list, read and
 * written through plain accessors without checks. It has no declared serialVersionUID, so changing
 * its fields makes earlier serialized copies unreadable.
 */
package com.sytanix.ynjz.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, since it travels as an Intent extra; every field must stay serializable.
 *
 * EndTime is "yyyy-MM-dd HH:mm:ss"; Status "合格" means passed.
 */
public class ExamListInfo implements Serializable {
    /**
     * Every part of that format is fixed-width, so two such strings sort as text in time order.
     */
    private String EndTime;
    /**
     * Compared as text, so a trailing space or a null does not equal "合格".
     */
    private String Status;
    private String ExamId;
    private String ExamName;
    private String TypeId;
    private String ExamType;
    /**
     * AnSwerInfo is Serializable, which keeps this list serializable when the list type is too;
     * null until set.
     */
    private List<AnSwerInfo> QuestionList;

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getExamId() {
        return ExamId;
    }

    public void setExamId(String examId) {
        ExamId = examId;
    }

    public String getExamName() {
        return ExamName;
    }

    public void setExamName(String examName) {
        ExamName = examName;
    }

    public String getTypeId() {
        return TypeId;
    }

    public void setTypeId(String typeId) {
        TypeId = typeId;
    }

    public String getExamType() {
        return ExamType;
    }

    public void setExamType(String examType) {
        ExamType = examType;
    }

    public List<AnSwerInfo> getQuestionList() {
        return QuestionList;
    }

    public void setQuestionList(List<AnSwerInfo> questionList) {
        QuestionList = questionList;
    }
}
