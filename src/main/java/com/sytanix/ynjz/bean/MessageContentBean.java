/*
 * Holds one message entry in six fields, each read and written directly by its getter and setter,
 * plus a toString that prints every field.
 */
package com.sytanix.ynjz.bean;

public class MessageContentBean {

    private boolean ReadFlag;
    private String Type;
    private int Id;
    private String Title;
    private String Content;
    private String Createdate;

    public String getContent() {
        return Content;
    }

    /**
     * Setters here take a lower-case parameter, so the bare field name on the left already refers
     * to the field and needs no this.
     */
    public void setContent(String content) {
        Content = content;
    }

    public boolean isReadFlag() {
        return ReadFlag;
    }

    public void setReadFlag(boolean readFlag) {
        ReadFlag = readFlag;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getCreatedate() {
        return Createdate;
    }

    public void setCreatedate(String createdate) {
        Createdate = createdate;
    }

    @Override
    public String toString() {
        // String fields are printed whole inside single quotes. A null Title appears as
        // Title='null', and a long Content makes the whole result equally long.
        return "MessageContentBean{" +
                "ReadFlag=" + ReadFlag +
                ", Type='" + Type + '\'' +
                ", Id=" + Id +
                ", Title='" + Title + '\'' +
                ", Content='" + Content + '\'' +
                ", Createdate='" + Createdate + '\'' +
                '}';
    }
}
