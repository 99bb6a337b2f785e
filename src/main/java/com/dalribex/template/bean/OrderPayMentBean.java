/*
 * Read-only mapping of the payment reply. One DataEntity carries either the Alipay order string in
 * sign or the WeChat prepay fields, depending on which payment was requested. Every value is a
 * String, so it can be handed on without number conversion.
 */
package com.dalribex.template.bean;

/**
 * 支付 (/consumption/doPayment): {code, message, data: {...}}. sign is the Alipay order string;
 * the rest is the WeChat prepay request.
 */
public class OrderPayMentBean {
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
         * The whole order string for the Alipay SDK; pass it on unchanged, since any edit would
         * change what was signed.
         */
        private String sign;
        private String appid;
        /**
         * Text, not a number; parse it before any arithmetic.
         */
        private String amount;
        private String noncestr;
        private String orderId;
        private String orderSn;
        private String partnerid;
        private String prepayid;
        /**
         * Kept as a String, so pass it on as is; parsing and re-formatting it could change its
         * digits.
         */
        private String timestamp;
        /**
         * Its getter keeps the underscore, so callers ask for getWx_package().
         */
        private String wx_package;

        public String getSign() {
            return sign;
        }

        public String getAppid() {
            return appid;
        }

        public String getAmount() {
            return amount;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getWx_package() {
            return wx_package;
        }
    }
}
