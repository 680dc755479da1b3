/*
 * Password login response. Its DataBean is also the data type of PwdResponBean and
 * ResponseBeanRegister. It carries the token, user id, phone and certification status as strings.
 */
package com.jd.esign.bean;

import com.jd.esign.base.BaseBean;

/**
 * 密码登录返回体；DataBean 也用于验证码登录(PwdResponBean)和注册(ResponseBeanRegister)
 */
public class PwdResponseBean extends BaseBean<PwdResponseBean.DataBean> {

    public static class DataBean {
        private String token;
        private String id;
        private String userPhone;
        private String certificationStatus;

        public String getToken() {
            return token;
        }

        public String getId() {
            return id;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public String getCertificationStatus() {
            return certificationStatus;
        }
    }
}
