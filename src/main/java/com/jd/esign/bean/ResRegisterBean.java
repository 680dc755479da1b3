package com.jd.esign.bean;

import com.jd.esign.base.BaseBean;

/**
 * 验证码发送返回体，data 可能带验证码
 */
public class ResRegisterBean extends BaseBean<Object> {
}
