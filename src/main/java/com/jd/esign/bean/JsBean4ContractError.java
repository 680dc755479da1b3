/*
 * Same code and message as JsBean, without the URL.
 */
package com.jd.esign.bean;

/**
 * js 合同提交失败结果
 */
public class JsBean4ContractError {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
