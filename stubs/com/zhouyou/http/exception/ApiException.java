// Stand-in for the EasyHttp library (com.zhouyou.http), written for this project.
package com.zhouyou.http.exception;

/** A failed request: the cause's message and a code (the HTTP status, or 1001 parse / 1002 network). */
public class ApiException extends Exception {
    private final int code;

    public ApiException(Throwable throwable, int code) {
        super(throwable.getMessage(), throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
