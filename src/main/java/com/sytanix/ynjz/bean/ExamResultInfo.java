/*
 * Holds the outcome of one exam as strings: name, score, total, pass mark, status, right answers
 * and question count. It is not Serializable, unlike ExamListInfo, so it cannot be put into an
 * Intent as a Serializable extra.
 */
package com.sytanix.ynjz.bean;

/**
 * Parsed from the reply by its model; the exam screen shows these fields as the result.
 */
public class ExamResultInfo {
    private String ExamName;
    /**
     * Score, TotalScore and PassScore are text, so they must be parsed before comparing: as
     * strings, "9" sorts after "80".
     */
    private String Score;
    private String TotalScore;
    private String PassScore;
    private String Status;
    /**
     * RightCount and QuestionCount are also text; a ratio needs both parsed, for example "8" of
     * "10" gives 0.8.
     */
    private String RightCount;
    private String QuestionCount;

    public String getExamName() {
        return ExamName;
    }

    public void setExamName(String examName) {
        ExamName = examName;
    }

    public String getScore() {
        return Score;
    }

    public void setScore(String score) {
        Score = score;
    }

    public String getTotalScore() {
        return TotalScore;
    }

    public void setTotalScore(String totalScore) {
        TotalScore = totalScore;
    }

    public String getPassScore() {
        return PassScore;
    }

    public void setPassScore(String passScore) {
        PassScore = passScore;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getRightCount() {
        return RightCount;
    }

    public void setRightCount(String rightCount) {
        RightCount = rightCount;
    }

    public String getQuestionCount() {
        return QuestionCount;
    }

    public void setQuestionCount(String questionCount) {
        QuestionCount = questionCount;
    }
}
