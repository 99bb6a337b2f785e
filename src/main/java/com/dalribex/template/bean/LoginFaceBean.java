/*
 * Holds just the rows part of the face-recognition reply. The result and msg named in the class
 * note have no field here and cannot be read from this object.
 */
package com.dalribex.template.bean;

/**
 * 刷脸认证凭证 (aliyun/facerecognition/faceLogin, getFaceRecognitionToken): {result, msg,
 * rows: {token, ticketId}}.
 */
public class LoginFaceBean {
    private RowsBean rows;

    public RowsBean getRows() {
        return rows;
    }

    public static class RowsBean {
        private String token;
        private String ticketId;

        public String getToken() {
            return token;
        }

        public String getTicketId() {
            return ticketId;
        }
    }
}
