/*
 * Holds an error's code and message for ISDK callbacks; only toString reads them back.
 */
package com.welnemex.sdk.frame.info;

public class ErrorInfo {

    private final int code;
    private final String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "ErrorInfo{code=" + code + ", message='" + message + "'}";
    }
}
