/*
 * Holds one photo of a public service record: an int id, 0 when unset, and the image address as
 * text.
 */
package com.sytanix.ynjz.bean;

public class PublicServicePhotoInfo {
    private int Id;
    private String ImgUrl;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }
}
