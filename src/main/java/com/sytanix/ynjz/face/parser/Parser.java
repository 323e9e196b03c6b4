/*
 * Generic contract that turns a response string into a typed result or throws FaceError.
 */
package com.sytanix.ynjz.face.parser;

import com.sytanix.ynjz.exception.FaceError;

/**
 * 解析接口
 */
public interface Parser<T> {

    T parse(String string) throws FaceError;
}
