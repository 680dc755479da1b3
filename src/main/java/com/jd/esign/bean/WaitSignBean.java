/*
 * Pending contract list response. Each row has an id, a file name and a status. The data also
 * carries a confirmation flag kept as a string and a separate list of contract names.
 */
package com.jd.esign.bean;

import com.jd.esign.base.BaseBean;

import java.util.List;

/**
 * 待签合同列表返回体
 */
public class WaitSignBean extends BaseBean<WaitSignBean.DataBean> {

    public static class DataBean {
        private List<ListBean> list;
        /**
         * A String rather than a boolean, so callers must compare its text.
         */
        private String ifConfirmedFinish;
        /**
         * Kept apart from list; nothing here ties its order or length to the rows.
         */
        private List<String> contractNames;

        public List<ListBean> getList() {
            return list;
        }

        public String getIfConfirmedFinish() {
            return ifConfirmedFinish;
        }

        public List<String> getContractNames() {
            return contractNames;
        }

        public static class ListBean {
            private String id;
            private String fileName;
            private String status;

            public String getId() {
                return id;
            }

            public String getFileName() {
                return fileName;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
