/*
 * Holds one thought entry: month and day as ints, and title, creation date and content as text.
 */
package com.sytanix.ynjz.bean;

public class ThoughtInfo {
    /**
     * Month and Day read 0 when never set, a value no calendar month or day uses, so 0 shows the
     * value was never filled.
     */
    private int Month;
    private int Day;
    private String Title;
    private String CreateDate;
    private String Content;

    public int getMonth() {
        return Month;
    }

    public void setMonth(int month) {
        Month = month;
    }

    public int getDay() {
        return Day;
    }

    public void setDay(int day) {
        Day = day;
    }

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

    public String getContent() {
        return Content;
    }
}
