/*
 * Read-only holder for the company-customer reply: a code plus a nested DataBean with two strings.
 * There are no setters, so only code that writes private fields directly, such as a reflective
 * JSON parser, can fill it.
 */
package com.dalribex.template.bean;

/**
 * 企业用户 (/customer/isCompanyCustomer): {code, data: {isCompanyCustomer, companyName}}.
 */
public class IsCompanyBean {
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
         * Kept as a String, not a boolean, so it is compared as text.
         */
        private String isCompanyCustomer;
        private String companyName;

        public String getIsCompanyCustomer() {
            return isCompanyCustomer;
        }

        public String getCompanyName() {
            return companyName;
        }
    }
}
