/*
 * Holds a response made of a result text, a message and one nested RowsBean whose Strings carry
 * order and request numbers, amounts, times, payer details and a status. Every accessor returns or
 * overwrites a single field with no checks or conversion, and unlike the car list classes nothing
 * here implements Serializable.
 */
package com.dalribex.template.bean;

public class VerifyPayResultBean {

    /**
     * result and msg are plain Strings; this class defines no success value, so callers decide
     * which result text counts as success.
     */
    private String result;
    private String msg;
    /**
     * rows holds a single RowsBean, not a collection, and stays null until setRows runs.
     */
    private RowsBean rows;

    public String getResult() {
        return result;
    }
    public void setResult(String result) {
        this.result = result;
    }
    public String getMsg() {
        return msg;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }
    public RowsBean getRows() {
        return rows;
    }
    public void setRows(RowsBean rows) {
        this.rows = rows;
    }
    /**
     * RowsBean is static and can be created without an outer instance; its msg and code are
     * separate fields from the outer msg and result and are set independently of them.
     */
    public static class RowsBean {
        private String msg;
        private String remark;
        private String out_order_no;
        /**
         * amount, rest_amount, total_pay_amount and total_freeze_amount are all Strings and none
         * is computed from another here, so sums or balances must be parsed and worked out by the
         * caller.
         */
        private String amount;
        private String code;
        private String operation_type;
        /**
         * gmt_create and gmt_trans are kept as the text they were set with; no date parsing or
         * time zone handling happens in this class.
         */
        private String gmt_create;
        private String rest_amount;
        private String out_request_no;
        private String auth_no;
        private String total_pay_amount;
        private String order_title;
        private String total_freeze_amount;
        private String gmt_trans;
        private String operation_id;
        private String payer_user_id;
        private String extra_param;
        private String payer_logon_id;
        /**
         * status is free text with no enum or check, so any value set through setStatus is
         * returned unchanged.
         */
        private String status;


        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getGmt_create() {
            return gmt_create;
        }

        public void setGmt_create(String gmt_create) {
            this.gmt_create = gmt_create;
        }

        public String getOrder_title() {
            return order_title;
        }

        public void setOrder_title(String order_title) {
            this.order_title = order_title;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getRest_amount() {
            return rest_amount;
        }

        public void setRest_amount(String rest_amount) {
            this.rest_amount = rest_amount;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getOperation_type() {
            return operation_type;
        }

        public void setOperation_type(String operation_type) {
            this.operation_type = operation_type;
        }

        public String getOut_order_no() {
            return out_order_no;
        }

        public void setOut_order_no(String out_order_no) {
            this.out_order_no = out_order_no;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getAuth_no() {
            return auth_no;
        }

        public void setAuth_no(String auth_no) {
            this.auth_no = auth_no;
        }
        /**
         * getTotal_pay_amount returns the stored String as is, which is null when the field was
         * never set.
         */
        public String getTotal_pay_amount() {
            return total_pay_amount;
        }

        public void setTotal_pay_amount(String total_pay_amount) {
            this.total_pay_amount = total_pay_amount;
        }
        public String getTotal_freeze_amount() {
            return total_freeze_amount;
        }

        public void setTotal_freeze_amount(String total_freeze_amount) {
            this.total_freeze_amount = total_freeze_amount;
        }
        public String getGmt_trans() {
            return gmt_trans;
        }

        public void setGmt_trans(String gmt_trans) {
            this.gmt_trans = gmt_trans;
        }
        public String getOperation_id() {
            return operation_id;
        }

        public void setOperation_id(String operation_id) {
            this.operation_id = operation_id;
        }
        public String getOut_request_no() {
            return out_request_no;
        }

        public void setOut_request_no(String out_request_no) {
            this.out_request_no = out_request_no;
        }

        public String getPayer_user_id() {
            return payer_user_id;
        }

        public void setPayer_user_id(String payer_user_id) {
            this.payer_user_id = payer_user_id;
        }

        public String getExtra_param() {
            return extra_param;
        }

        public void setExtra_param(String extra_param) {
            this.extra_param = extra_param;
        }

        public String getPayer_logon_id() {
            return payer_logon_id;
        }

        public void setPayer_logon_id(String payer_logon_id) {
            this.payer_logon_id = payer_logon_id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
