/*
 * Holds the face login switch reply, shared by the query and the update call; rows.isEnable is the
 * flag as text.
 */
package com.dalribex.template.bean;

/**
 * 刷脸开关 (aliyun/facerecognition/isFaceRecognition, updateFaceRecognition): {result, msg,
 * rows: {isEnable}}.
 */
public class GetFaceStateBean {
    private String result;
    private RowsBean rows;

    public String getResult() {
        return result;
    }

    public RowsBean getRows() {
        return rows;
    }

    public static class RowsBean {
        /**
         * Null when rows carries no flag, so compare with equals called on a constant.
         */
        private String isEnable;

        public String getIsEnable() {
            return isEnable;
        }
    }
}
