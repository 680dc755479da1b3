/*
 * Image captcha response: a random number string paired with the captcha image as Base64 text,
 * both read through getters.
 */
package com.jd.esign.bean;

import com.jd.esign.base.BaseBean;

/**
 * 图片验证码返回体
 */
public class ResCodeBean extends BaseBean<ResCodeBean.DataBean> {

    public static class DataBean {
        private String randomNum;
        private String base64Image;

        public String getRandomNum() {
            return randomNum;
        }

        public String getBase64Image() {
            return base64Image;
        }
    }
}
