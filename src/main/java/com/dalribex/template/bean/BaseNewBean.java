package com.dalribex.template.bean;

/**
 * The plain aliyun reply {result ("1" success), msg}.
 */
public class BaseNewBean {
    private String result;
    private String msg;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
