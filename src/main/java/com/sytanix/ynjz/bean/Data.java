package com.sytanix.ynjz.bean;

/**
 * An item of a Type group. No caller reads any of its fields, so it declares none.
 */
public class Data {
}
