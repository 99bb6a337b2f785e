package com.dalribex.template.bean;

/**
 * 车辆控制 (/operation/lock): {code, message, data: {orderFinish}}.
 */
public class ControlOrderCarBean {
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

    /**
     * orderFinish "1" means the order was already cancelled or completed.
     */
    public static class DataEntity {
        private String orderFinish;

        public String getOrderFinish() {
            return orderFinish;
        }
    }
}
