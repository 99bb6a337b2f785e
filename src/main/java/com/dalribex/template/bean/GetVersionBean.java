/*
 * Holds the version and settings reply: data gives the hotline, cancel count, deposit settings,
 * download address and forced-update flag, all as text.
 */
package com.dalribex.template.bean;

/**
 * 版本与配置 (/version/channelClient): {code, data: {customerHotline, cancelOrderCount,
 * ifApprovePassDeposit, depositText, authenDay, isForced, clientDownUrl}}.
 */
public class GetVersionBean {
    private String code;
    private DataEntity data;

    public String getCode() {
        return code;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * isForced "1" means the update must be installed.
     */
    public static class DataEntity {
        private String customerHotline;
        /**
         * A count sent as text: Integer.parseInt("3") gives 3 and throws on null or empty.
         */
        private String cancelOrderCount;
        private String ifApprovePassDeposit;
        private String depositText;
        private String authenDay;
        /**
         * Text flag, so "1".equals(isForced) is false for null and for any other value, and only
         * "1" forces the update.
         */
        private String isForced;
        private String clientDownUrl;

        public String getCustomerHotline() {
            return customerHotline;
        }

        public String getCancelOrderCount() {
            return cancelOrderCount;
        }

        public String getIfApprovePassDeposit() {
            return ifApprovePassDeposit;
        }

        public String getDepositText() {
            return depositText;
        }

        public String getAuthenDay() {
            return authenDay;
        }

        public String getIsForced() {
            return isForced;
        }

        public String getClientDownUrl() {
            return clientDownUrl;
        }
    }
}
