/*
 * Read-only mapping of one order's detail reply. A code and message come with a DataBean that
 * gathers the car, branches, timestamps, mileage, time and mileage charges, discounts, coupon and
 * a list of insurance entries. Numbers are typed here (int, long, double), unlike most other
 * replies in this package, which keep everything as text.
 */
package com.dalribex.template.bean;

import java.util.List;

/**
 * 订单详情 (/order/getOrderDetail): {code, message, data: {...}}. Dates are epoch ms, ordertime
 * minutes, money in 元.
 */
public class OrderDetailNewBean {
    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * couponId is -1 when the order has no coupon.
     */
    public static class DataBean {
        /**
         * An int defaults to 0, not -1, when the reply leaves this out, so a plain 0 should not be
         * read as a real coupon id without checking the reply.
         */
        private int couponId;
        private String orderno;
        private String imgurl;
        private String modelname;
        private String platenumber;
        /**
         * Money held as double, so sums can pick up binary rounding. Format with two decimals
         * before display, e.g. String.format("%.2f", 12.5) gives "12.50".
         */
        private double milesDiscountCost;
        /**
         * A whole number; it is 0 when unset.
         */
        private int mileage;
        private double ordercostprice;
        /**
         * Numeric here, so switch on the int values rather than comparing strings.
         */
        private int orderstatus;
        /**
         * Epoch milliseconds as a long, so new Date(returnvehicledate) turns it into a date. An
         * unset value is 0, which formats as the epoch start rather than as empty.
         */
        private long returnvehicledate;
        private double discountminmoney;
        private double discountmileagemoney;
        /**
         * May be null or empty when the order carries no insurance; check it before iterating.
         */
        private List<Orderinsurance0Bean> orderinsurance_0;
        private double mileageCost;
        private String rentBranch;
        private String returnBranch;
        /**
         * Same epoch-millisecond form as the return date, so both can be subtracted directly to
         * get a span in milliseconds.
         */
        private long createdate;
        private long chargingstartdate;
        private double orderprice;
        private double couponMoney;
        /**
         * Whole minutes. For display, 90 splits into 90 / 60 = 1 hour and 90 % 60 = 30 minutes.
         */
        private int ordertime;
        private double ordertimeprice;
        /**
         * A double like the other amounts; compare it with a tolerance rather than ==.
         */
        private double minConsumption;

        public int getCouponId() {
            return couponId;
        }

        public String getOrderno() {
            return orderno;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getModelname() {
            return modelname;
        }

        public String getPlatenumber() {
            return platenumber;
        }

        public double getMilesDiscountCost() {
            return milesDiscountCost;
        }

        public int getMileage() {
            return mileage;
        }

        public double getOrdercostprice() {
            return ordercostprice;
        }

        public int getOrderstatus() {
            return orderstatus;
        }

        public long getReturnvehicledate() {
            return returnvehicledate;
        }

        public double getDiscountminmoney() {
            return discountminmoney;
        }

        public double getDiscountmileagemoney() {
            return discountmileagemoney;
        }

        public List<Orderinsurance0Bean> getOrderinsurance_0() {
            return orderinsurance_0;
        }

        public double getMileageCost() {
            return mileageCost;
        }

        public String getRentBranch() {
            return rentBranch;
        }

        public String getReturnBranch() {
            return returnBranch;
        }

        public long getCreatedate() {
            return createdate;
        }

        public long getChargingstartdate() {
            return chargingstartdate;
        }

        public double getOrderprice() {
            return orderprice;
        }

        public double getCouponMoney() {
            return couponMoney;
        }

        public int getOrdertime() {
            return ordertime;
        }

        public double getOrdertimeprice() {
            return ordertimeprice;
        }

        public double getMinConsumption() {
            return minConsumption;
        }

        /**
         * One insurance line: its name, its cost as a double and a link string for its terms.
         */
        public static class Orderinsurance0Bean {
            private String insurancename;
            private double insurancemoney;
            private String insuranceUrl;

            public String getInsurancename() {
                return insurancename;
            }

            public double getInsurancemoney() {
                return insurancemoney;
            }

            public String getInsuranceUrl() {
                return insuranceUrl;
            }
        }
    }
}
