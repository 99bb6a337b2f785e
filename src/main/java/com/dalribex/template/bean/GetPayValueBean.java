package com.dalribex.template.bean;

/**
 * 保证金金额 (/customer/getDeposit): {code, message, data: "amount"}.
 */
public class GetPayValueBean {
    private String data;

    public String getData() {
        return data;
    }
}
