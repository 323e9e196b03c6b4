package com.sytanix.ynjz.face.model;

/**
 * Base type of the face API's answers.
 */
public class ResponseResult {

}
