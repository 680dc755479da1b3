package com.jd.esign.bean;

import com.jd.esign.base.BaseBean;

/**
 * token 返回体
 */
public class ResToeknBean extends BaseBean<String> {
}
