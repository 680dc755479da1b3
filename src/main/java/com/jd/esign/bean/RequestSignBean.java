/*
 * One seal of a signing request, filled only through the constructor; there are no setters or
 * getters.
 */
package com.jd.esign.bean;

/**
 * 签署请求中的一个签章：合同 id 与签名位置(同 setSignImage 的 position)
 */
public class RequestSignBean {
    private String contractId;
    private String position;

    public RequestSignBean(String contractId, String position) {
        this.contractId = contractId;
        this.position = position;
    }
}
