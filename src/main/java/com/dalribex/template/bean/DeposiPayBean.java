/*
 * Maps only rows from the deposit pre-authorization reply; result and msg are not fields here, so
 * they cannot be read from this bean.
 */
package com.dalribex.template.bean;

/**
 * 押金预授权 (aliyun/sesamecredit/fundAuthOrderAppFreeze): {result, msg, rows}.
 */
public class DeposiPayBean {
    private RowsBean rows;

    public RowsBean getRows() {
        return rows;
    }

    public static class RowsBean {
        private String outOrderNo;
        private String outRequestNo;
        /**
         * orderStr and the two out numbers above are all text and stay null when rows lacks them.
         */
        private String orderStr;

        public String getOutOrderNo() {
            return outOrderNo;
        }

        public String getOutRequestNo() {
            return outRequestNo;
        }

        public String getOrderStr() {
            return orderStr;
        }
    }
}
