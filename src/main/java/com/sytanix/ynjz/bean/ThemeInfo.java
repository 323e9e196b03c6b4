/*
 * Holds one theme with an id, a title, a type, a score and an attached list of ItemInfo entries.
 * It is built either empty or from the four scalar values.
 */
package com.sytanix.ynjz.bean;

import java.util.List;

public class ThemeInfo {
    //扩展一个选项列表
    public List<ItemInfo> itemInfoList;

    public List<ItemInfo> getItemInfoList() {
        return itemInfoList;
    }

    public void setItemInfoList(List<ItemInfo> itemInfoList) {
        this.itemInfoList = itemInfoList;
    }

    private double ThemeScore;
    private String ThemeType;
    private String ThemeTitle;
    private int ThemeId;

    public double getThemeScore() {
        return ThemeScore;
    }

    public void setThemeScore(double themeScore) {
        ThemeScore = themeScore;
    }

    public String getThemeType() {
        return ThemeType;
    }

    public void setThemeType(String themeType) {
        ThemeType = themeType;
    }

    public String getThemeTitle() {
        return ThemeTitle;
    }

    public void setThemeTitle(String themeTitle) {
        ThemeTitle = themeTitle;
    }

    public int getThemeId() {
        return ThemeId;
    }

    public void setThemeId(int themeId) {
        ThemeId = themeId;
    }

    public ThemeInfo(int themeId, String themeTitle, String themeType, double themeScore) {
        ThemeId = themeId;
        ThemeTitle = themeTitle;
        ThemeType = themeType;
        ThemeScore = themeScore;
    }

    /**
     * Leaves every field at its default: 0, 0.0 or null.
     */
    public ThemeInfo() {
    }
}
