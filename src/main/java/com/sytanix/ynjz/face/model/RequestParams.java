/*
 * Splits a request's parameters into two string-keyed maps, one for plain text values and one for
 * files.
 */
package com.sytanix.ynjz.face.model;

import java.io.File;
import java.util.Map;

public interface RequestParams {
    Map<String, String> getStringParams();

    Map<String, File> getFileParams();

}
