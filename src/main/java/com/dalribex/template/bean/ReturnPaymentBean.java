/*
 * Read-only code and message pair returned by the deposit-refund request.
 */
package com.dalribex.template.bean;

/**
 * 申请退押金 (/customer/requestCancelMember): {code, message}.
 */
public class ReturnPaymentBean {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
