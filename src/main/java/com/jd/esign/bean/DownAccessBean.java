/*
 * Download authorization response whose data holds only the access key, read through a getter;
 * nothing here sets it.
 */
package com.jd.esign.bean;

import com.jd.esign.base.BaseBean;

/**
 * 下载授权返回体
 */
public class DownAccessBean extends BaseBean<DownAccessBean.DataBean> {

    public static class DataBean {
        private String downloadAccessKey;

        public String getDownloadAccessKey() {
            return downloadAccessKey;
        }
    }
}
