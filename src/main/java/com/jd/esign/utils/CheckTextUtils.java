/*
 * Validates phone text against the whole pattern, so any extra space fails and null throws.
 */
package com.jd.esign.utils;

/**
 * 输入校验
 */
public class CheckTextUtils {

    /**
     * 大陆手机号：1 开头，第二位 3-9，共 11 位数字
     */
    public static boolean isMobile(String phone) {
        return phone.matches("1[3-9]\\d{9}");
    }
}
