package com.sytanix.ynjz.exception;

/**
 * Failure of a face API call: the server's error or the cause that stopped the request.
 */
public class FaceError extends Exception {

    public FaceError(String message) {
        super(message);
    }

    public FaceError(String message, Throwable cause) {
        super(message, cause);
    }
}
