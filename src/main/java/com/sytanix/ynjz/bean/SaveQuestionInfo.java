/*
 * Records one answered question. It mirrors the id, type and name fields of AnSwerInfo and adds
 * the answer given. The only constructor takes all four values, and the setters allow later
 * changes.
 */
package com.sytanix.ynjz.bean;

/**
 * The answer given to one question. Answer holds the chosen flags, joined without separator
 * for multiple choice (e.g. "AC").
 */
public class SaveQuestionInfo {
    private String QuestionId;
    private String QuestionType;
    private String QuestionName;
    /**
     * For type "1" this holds a single flag, such as "B".
     */
    private String Answer;

    /**
     * No no-argument constructor exists; arguments are stored as given, nulls included.
     */
    public SaveQuestionInfo(String questionId, String questionType, String questionName, String answer) {
        QuestionId = questionId;
        QuestionType = questionType;
        QuestionName = questionName;
        Answer = answer;
    }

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

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }
}
