/*
 * Adds no members to ResponseResult and only provides a separate named result type.
 */
package com.sytanix.ynjz.face.model;

public class RegResult extends ResponseResult {

}
