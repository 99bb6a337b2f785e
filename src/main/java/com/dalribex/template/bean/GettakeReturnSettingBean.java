/*
 * Holds whether photos are required when taking or returning a car, as data.iftakeImg and
 * data.ifreturnImg.
 */
package com.dalribex.template.bean;

/**
 * 取还车拍照设置: {code, message, data: {ifreturnImg, iftakeImg}}, each "1" or "0".
 */
public class GettakeReturnSettingBean {
    private String code;
    private String message;
    private DataEntity data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * Text flags, so compare them with "1".equals(...); a missing data leaves getData null.
         */
        private String ifreturnImg;
        private String iftakeImg;

        public String getIfreturnImg() {
            return ifreturnImg;
        }

        public String getIftakeImg() {
            return iftakeImg;
        }
    }
}
