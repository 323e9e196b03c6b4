/*
 * Holds one course comment: the author's name, the text, the posting date as text and a numeric
 * score, each with a plain getter and setter.
 */
package com.sytanix.ynjz.bean;

public class CourseCommentBean {
    private String UserName;
    private String Content;
    private String PostDate;
    /**
     * A float, unlike the other fields, so it reads 0.0 when never set rather than null.
     */
    private float Score;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getPostDate() {
        return PostDate;
    }

    public void setPostDate(String postDate) {
        PostDate = postDate;
    }

    public float getScore() {
        return Score;
    }

    public void setScore(float score) {
        Score = score;
    }
}
