package com.dalribex.template.bean;

/**
 * 取消订单 (/order/orderCancel): {code, message, data: {orderState, isCharge}}.
 */
public class CancelOrderBean {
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
     * isCharge "1" means the order still has to be paid.
     */
    public static class DataEntity {
        private String orderState;
        private String isCharge;

        public String getOrderState() {
            return orderState;
        }

        public String getIsCharge() {
            return isCharge;
        }
    }
}
