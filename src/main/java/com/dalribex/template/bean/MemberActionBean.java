package com.dalribex.template.bean;

/**
 * 活动状态: {code, data} with data an int.
 */
public class MemberActionBean {
    private String code;
    private int data;

    public String getCode() {
        return code;
    }

    public int getData() {
        return data;
    }
}
