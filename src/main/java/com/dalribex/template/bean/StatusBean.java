package com.dalribex.template.bean;

/**
 * The plain reply {code, message, data}; getDate() reads data (the SMS code of a code request).
 */
public class StatusBean {
    private String code;
    private String message;
    private String data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return data;
    }
}
