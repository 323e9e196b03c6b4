/*
 * Holds one notice entry in eight fields, all Strings except the int NoticeId, each with a plain
 * getter and setter and no checks. The date, attachment and image are kept as Strings, so any
 * parsing or loading is left to callers.
 */
package com.sytanix.ynjz.bean;

/**
 * Fields carry no access modifier, so any class in com.sytanix.ynjz.bean can read or write them
 * directly without going through the setters.
 */
public class Notice {
    String Description;//摘要
    String NoticeAuthor;//作者
    String Attachment;//附件
    String NoticeImg;//缩略图
    /**
     * NoticeCreatedate is a raw String, and nothing here parses it or orders notices by it.
     */
    String NoticeCreatedate;//公告时间
    String NoticeContent;//公告内容
    /**
     * NoticeId reads 0 until it is set, so an id of 0 looks the same as one that was never
     * assigned.
     */
    int NoticeId;//公告id
    String NoticeTitle;//公告标题

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getNoticeAuthor() {
        return NoticeAuthor;
    }

    public void setNoticeAuthor(String noticeAuthor) {
        NoticeAuthor = noticeAuthor;
    }

    public String getAttachment() {
        return Attachment;
    }

    public void setAttachment(String attachment) {
        Attachment = attachment;
    }

    public String getNoticeImg() {
        return NoticeImg;
    }

    public void setNoticeImg(String noticeImg) {
        NoticeImg = noticeImg;
    }

    public String getNoticeCreatedate() {
        return NoticeCreatedate;
    }

    public void setNoticeCreatedate(String noticeCreatedate) {
        NoticeCreatedate = noticeCreatedate;
    }

    public String getNoticeContent() {
        return NoticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        NoticeContent = noticeContent;
    }

    public int getNoticeId() {
        return NoticeId;
    }

    public void setNoticeId(int noticeId) {
        NoticeId = noticeId;
    }

    public String getNoticeTitle() {
        return NoticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        NoticeTitle = noticeTitle;
    }
}
