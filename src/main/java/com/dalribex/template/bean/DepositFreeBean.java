/*
 * Holds whether deposit-free credit is enabled: result gives the status and rows.isEnable the flag
 * as text.
 */
package com.dalribex.template.bean;

/**
 * 芝麻信用免押 (aliyun/sesamecredit/isSesameCredit): {result, msg, rows: {isEnable}}.
 */
public class DepositFreeBean {
    private String result;
    private RowsBean rows;

    public String getResult() {
        return result;
    }

    public RowsBean getRows() {
        return rows;
    }

    public static class RowsBean {
        /**
         * A missing rows leaves getRows null, so check it before reading this flag.
         */
        private String isEnable;

        public String getIsEnable() {
            return isEnable;
        }
    }
}
