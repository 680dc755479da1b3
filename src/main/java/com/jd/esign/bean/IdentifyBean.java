package com.jd.esign.bean;

import com.jd.esign.base.BaseBean;

/**
 * 识别/校验返回体，data 为字符串
 */
public class IdentifyBean extends BaseBean<String> {
}
