package com.sytanix.ynjz.face.model;

/**
 * Access token of the face API, as the token server answers it.
 */
public class AccessToken {

    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
