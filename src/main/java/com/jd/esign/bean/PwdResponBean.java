package com.jd.esign.bean;

import com.jd.esign.base.BaseBean;

/**
 * 验证码登录返回体
 */
public class PwdResponBean extends BaseBean<PwdResponseBean.DataBean> {
}
