package com.jd.esign.bean;

import com.jd.esign.base.BaseBean;

/**
 * 登录随机数返回体
 */
public class RequestRandBean extends BaseBean<String> {
}
