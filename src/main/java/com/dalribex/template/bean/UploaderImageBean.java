package com.dalribex.template.bean;

/**
 * 上传图片: {code, data: {relativePath}}; the path is relative to the image base URL.
 */
public class UploaderImageBean {
    private String code;
    private DataEntity data;

    public String getCode() {
        return code;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String relativePath;

        public String getRelativePath() {
            return relativePath;
        }
    }
}
