/*
 * Paged contract list response. Each row has server fields plus local flags that the list screen
 * changes. MyHistoryActivity appends every page's list to its own list. When mailing, it collects
 * the ids of the rows whose select flag is true.
 */
package com.jd.esign.bean;

import com.jd.esign.base.BaseBean;

import java.util.List;

/**
 * 签署中/已完成合同列表返回体；downFlag、checkShow、select 为列表页本地状态
 */
public class MyHistoryBean extends BaseBean<MyHistoryBean.DataBean> {

    public static class DataBean {
        private List<ListBean> list;
        private boolean isLastPage;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * MyHistoryActivity turns load-more off when this is true; it is false unless set.
         */
        public boolean isIsLastPage() {
            return isLastPage;
        }

        public static class ListBean {
            private String id;
            private String fileId;
            private String fileName;
            /**
             * Has a setter but no getter here, so the value is only written.
             */
            private int downFlag;
            /**
             * Whether the row's checkbox is shown; false by default, so rows start with it hidden.
             */
            private boolean checkShow;
            /**
             * Selection for mailing; false by default, so new rows start unselected until toggled
             * through the adapter.
             */
            private boolean select;

            public String getId() {
                return id;
            }

            public String getFileId() {
                return fileId;
            }

            public String getFileName() {
                return fileName;
            }

            public void setDownFlag(int downFlag) {
                this.downFlag = downFlag;
            }

            public boolean isCheckShow() {
                return checkShow;
            }

            public void setCheckShow(boolean checkShow) {
                this.checkShow = checkShow;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
