/*
 * Holds one question and its options as plain data, filled through setters and read through
 * getters. Nothing here checks values, so every field may be null.
 */
package com.sytanix.ynjz.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One exam question. QuestionType "1" is single choice, "2" multiple choice, anything else true/false.
 */
public class AnSwerInfo implements Serializable {
    private String QuestionId;
    /**
     * Kept as a string, so it is compared as text; null or any value other than "1" or "2" lands
     * in the true/false case.
     */
    private String QuestionType;
    private String QuestionName;
    /**
     * AnswerItem is Serializable, but serializing this object also needs the list instance itself
     * to be serializable, as ArrayList is.
     */
    private List<AnswerItem> AnswerItemList;

    public String getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(String questionId) {
        QuestionId = questionId;
    }

    public String getQuestionType() {
        return QuestionType;
    }

    public void setQuestionType(String questionType) {
        QuestionType = questionType;
    }

    public String getQuestionName() {
        return QuestionName;
    }

    public void setQuestionName(String questionName) {
        QuestionName = questionName;
    }

    public List<AnswerItem> getAnswerItemList() {
        return AnswerItemList;
    }

    public void setAnswerItemList(List<AnswerItem> answerItemList) {
        AnswerItemList = answerItemList;
    }
}
