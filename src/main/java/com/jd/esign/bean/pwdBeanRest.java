/*
 * Password reset request body built only with setters. It holds a nested AccessInfoBean with
 * edition, phone, platform, type and verification code, plus the new password. Nothing reads the
 * values back here, and any field left unset stays null.
 */
package com.jd.esign.bean;

/**
 * 重置密码请求体
 */
public class pwdBeanRest {
    private AccessInfoBean accessInfo;
    private String password;

    public void setAccessInfo(AccessInfoBean accessInfo) {
        this.accessInfo = accessInfo;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Static nested class, so it is created on its own, filled, then passed to setAccessInfo.
     */
    public static class AccessInfoBean {
        private String edition;
        private String phone;
        private String platform;
        private String type;
        private String verifyCode;

        public void setEdition(String edition) {
            this.edition = edition;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setVerifyCode(String verifyCode) {
            this.verifyCode = verifyCode;
        }
    }
}
