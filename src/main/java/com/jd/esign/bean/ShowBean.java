package com.jd.esign.bean;

/**
 * 文件服务返回体(查看)，结构同 ResIdCardBean
 */
public class ShowBean extends ResIdCardBean {
}
