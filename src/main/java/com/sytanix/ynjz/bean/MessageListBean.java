/*
 * Holds one row of a message list: a title and a creation date kept as text, with plain getters
 * and setters and no checks.
 */
package com.sytanix.ynjz.bean;

public class MessageListBean {
    private String Title;
    private String CreateDate;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }
}
