/*
 * Holds the invoiceable trips reply: data.invoiceList is a list of groups, each with its own list
 * of trips. Only data is mapped, so this bean exposes no status code. To reach a trip, walk data,
 * then a group, then its list, and each level may be null.
 */
package com.dalribex.template.bean;

import java.util.List;

/**
 * 可开票行程 (/customerInvoice/invoiceQuery): {data: {invoiceList: [{list: [{orderId, orderCost,
 * month, chargingStartDate, paymentDate, modelName, plateNumber}]}]}}, one group per month.
 */
public class InvoiceNewListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * This nested InvoiceListBean is a different type from the top-level InvoiceListBean in
         * the same package; inside this file the name means the nested one.
         */
        private List<InvoiceListBean> invoiceList;

        public List<InvoiceListBean> getInvoiceList() {
            return invoiceList;
        }

        public static class InvoiceListBean {
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {
                private String orderId;
                /**
                 * orderCost is a double, unlike the text amounts in other beans, so sums need no
                 * parsing: 12.5 and 7.5 add to exactly 20.0, though other values such as 0.1 can
                 * round.
                 */
                private double orderCost;
                /**
                 * Each trip carries its month as text as well as sitting in its month's group.
                 */
                private String month;
                private String chargingStartDate;
                private String paymentDate;
                private String modelName;
                private String plateNumber;

                public String getOrderId() {
                    return orderId;
                }

                public double getOrderCost() {
                    return orderCost;
                }

                public String getMonth() {
                    return month;
                }

                public String getChargingStartDate() {
                    return chargingStartDate;
                }

                public String getPaymentDate() {
                    return paymentDate;
                }

                public String getModelName() {
                    return modelName;
                }

                public String getPlateNumber() {
                    return plateNumber;
                }
            }
        }
    }
}
