/*
 * Generic holder for a reply envelope with code, msg, details, timestamp and a typed data payload;
 * timestamp alone has no getter.
 */
package com.jd.esign.base;

public class BaseBean<T> {
    private String details;
    private int code;
    private String msg;
    private String timestamp;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getDetails() {
        return details;
    }

    public T getData() {
        return data;
    }
}
