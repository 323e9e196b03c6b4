package com.sytanix.ynjz.bean;

/**
 * Parsed from the reply by its model; no caller reads any of its fields, so it declares none.
 */
public class CommentTypeBean {
}
