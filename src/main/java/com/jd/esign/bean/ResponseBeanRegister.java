package com.jd.esign.bean;

import com.jd.esign.base.BaseBean;

/**
 * 注册返回体
 */
public class ResponseBeanRegister extends BaseBean<PwdResponseBean.DataBean> {
}
