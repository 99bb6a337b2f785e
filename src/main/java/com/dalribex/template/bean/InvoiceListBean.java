/*
 * Holds one page of invoice history: data gives pageNumber and pageSize as ints and a list of
 * issued invoices, each with amount, title, open flag, date and type as text.
 */
package com.dalribex.template.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 开票历史 (/customerInvoice/invoiceHisDetail): {code, message, data: {pageNumber, pageSize,
 * list: [{money, inname, isopen, openDate, openInvoiceType}]}}.
 */
public class InvoiceListBean {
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

    public static class DataEntity {
        /**
         * Paging values are ints, so a missing one stays 0 and cannot be told apart from a real 0.
         */
        private int pageNumber;
        private int pageSize;
        /**
         * Null when the reply has no list, so check it before iterating.
         */
        private List<ListEntity> list;

        public int getPageNumber() {
            return pageNumber;
        }

        public int getPageSize() {
            return pageSize;
        }

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * openInvoiceType "0" 纸质, "1" 电子.
         */
        public static class ListEntity implements Serializable {
            private String money;
            private String inname;
            /**
             * Open flag as text, so compare it as a string.
             */
            private String isopen;
            private String openDate;
            private String openInvoiceType;

            public String getMoney() {
                return money;
            }

            public String getInname() {
                return inname;
            }

            public String getIsopen() {
                return isopen;
            }

            public String getOpenDate() {
                return openDate;
            }

            public String getOpenInvoiceType() {
                return openInvoiceType;
            }
        }
    }
}
