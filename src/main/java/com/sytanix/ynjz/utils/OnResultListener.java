/*
 * Callback that receives either a result of type T or a FaceError.
 */
package com.sytanix.ynjz.utils;

import com.sytanix.ynjz.exception.FaceError;

public interface OnResultListener<T>
{
    void onResult(T result);
    void onError(FaceError error);
}
