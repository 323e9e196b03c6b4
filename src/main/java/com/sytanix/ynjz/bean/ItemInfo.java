package com.sytanix.ynjz.bean;

/**
 * An option of a ThemeInfo question. No caller reads any of its fields, so it declares none.
 */
public class ItemInfo {
}
