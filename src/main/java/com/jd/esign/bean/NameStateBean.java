/*
 * Real-name state response with the real name and the certification status, both strings read
 * through getters.
 */
package com.jd.esign.bean;

import com.jd.esign.base.BaseBean;

/**
 * 实名状态返回体
 */
public class NameStateBean extends BaseBean<NameStateBean.DataBean> {

    public static class DataBean {
        private String realName;
        private String certificationStatus;

        public String getRealName() {
            return realName;
        }

        public String getCertificationStatus() {
            return certificationStatus;
        }
    }
}
