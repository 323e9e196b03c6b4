/*
 * Holds one psychological test record: name, creation date, test type, a further type and a PDF
 * address, all kept as strings without checks.
 */
package com.sytanix.ynjz.bean;

public class PsychologicalInfoBean {
    private String Name;
    private String CreateDate;
    private String TestType;
    private String Type;
    /**
     * The underscore carries into the accessor names, getPdf_url and setPdf_url, which differ from
     * the camel case used elsewhere.
     */
    private String Pdf_url;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getTestType() {
        return TestType;
    }

    public void setTestType(String testType) {
        TestType = testType;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getPdf_url() {
        return Pdf_url;
    }

    public void setPdf_url(String pdf_url) {
        Pdf_url = pdf_url;
    }
}
