/*
 * Result holding a code, a message and a pdf URL, read only through getters; nothing here sets
 * them.
 */
package com.jd.esign.bean;

/**
 * js 提交结果：code、msg、签署用 pdf 地址
 */
public class JsBean {
    private int code;
    private String msg;
    private String url;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }
}
