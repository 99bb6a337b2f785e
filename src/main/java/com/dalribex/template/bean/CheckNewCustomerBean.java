/*
 * Holds whether the customer is new, as a boolean in data.isnew.
 */
package com.dalribex.template.bean;

/**
 * 是否新用户 (/customer/checkNewCustomer): {code, message, data: {isnew}}.
 */
public class CheckNewCustomerBean {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A missing isnew stays false, so an absent value reads as not new.
         */
        private boolean isnew;

        public boolean getIsnew() {
            return isnew;
        }
    }
}
