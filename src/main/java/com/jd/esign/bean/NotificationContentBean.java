/*
 * Paged notification list response. It holds rows, each with a creation time, title and content,
 * plus a flag marking the last page. Values are only read through getters.
 */
package com.jd.esign.bean;

import com.jd.esign.base.BaseBean;

import java.util.List;

/**
 * 通知列表返回体
 */
public class NotificationContentBean extends BaseBean<NotificationContentBean.DataBean> {

    public static class DataBean {
        private List<ListBean> list;
        /**
         * Primitive boolean, so it reads false unless set.
         */
        private boolean isLastPage;

        public List<ListBean> getList() {
            return list;
        }

        public boolean isIsLastPage() {
            return isLastPage;
        }

        public static class ListBean {
            /**
             * Primitive long, so a missing value reads as 0 rather than null.
             */
            private long createTime;
            private String title;
            private String content;

            public long getCreateTime() {
                return createTime;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
