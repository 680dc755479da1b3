/*
 * File service upload response nested as response, then RESULT, then success; ShowBean has the
 * same shape. Each getter returns its field unchanged, so any level can be null. Callers must
 * check every step before reading fileId or url.
 */
package com.jd.esign.bean;

/**
 * 文件服务返回体(上传)：response.RESULT.success 带 fileId / url
 */
public class ResIdCardBean {
    private ResponseBean response;

    public ResponseBean getResponse() {
        return response;
    }

    public static class ResponseBean {
        private RESULTBean RESULT;

        public RESULTBean getRESULT() {
            return RESULT;
        }
    }

    public static class RESULTBean {
        private SuccessBean success;

        public SuccessBean getSuccess() {
            return success;
        }
    }

    public static class SuccessBean {
        private String fileId;
        private String url;

        public String getFileId() {
            return fileId;
        }

        public String getUrl() {
            return url;
        }
    }
}
