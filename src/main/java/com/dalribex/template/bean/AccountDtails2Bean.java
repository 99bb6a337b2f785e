/*
 * Holds one bill detail reply: code is the status and data is the single payment. There are no
 * setters, so the fields are set only reflectively, as by a JSON parser.
 */
package com.dalribex.template.bean;

/**
 * 账单详情 (/customer/billDetailContent): {code, data: {payMoney, payType, payDate, orderId,
 * payMode, isSuccess}}.
 */
public class AccountDtails2Bean {
    private String code;
    private DataEntity data;

    public String getCode() {
        return code;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * payType 1 充值, 2 消费, else 充值赠送; payMode 0 余额 … 5 企业账户; isSuccess 1 成功.
     */
    public static class DataEntity {
        private String payMoney;
        /**
         * payType, payMode and isSuccess are ints here, so compare them with numbers rather than
         * with strings such as "1".
         */
        private int payType;
        private String payDate;
        private String orderId;
        private int payMode;
        /**
         * A missing isSuccess stays 0, which does not match the success value 1.
         */
        private int isSuccess;

        public String getPayMoney() {
            return payMoney;
        }

        public int getPayType() {
            return payType;
        }

        public String getPayDate() {
            return payDate;
        }

        public String getOrderId() {
            return orderId;
        }

        public int getPayMode() {
            return payMode;
        }

        public int getIsSuccess() {
            return isSuccess;
        }
    }
}
