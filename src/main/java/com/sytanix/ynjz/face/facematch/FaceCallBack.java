/*
 * Groups two callback interfaces: one receives a face-match outcome string, the other a detected
 * face's token and image.
 */
package com.sytanix.ynjz.face.facematch;

public interface FaceCallBack {


    public interface FaceMatchCallBack {
        public void faceMatchResult(String result);
    }

    public interface FaceDetectCallBack {
        public void faceDetectResult(String faceToken, String faceImg);
    }

}
