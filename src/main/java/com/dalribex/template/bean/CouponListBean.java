/*
 * Holds the coupon list reply: data.list gives each coupon's id, its amount as text and its chosen
 * flag.
 */
package com.dalribex.template.bean;

import java.util.List;

/**
 * 优惠券 (/coupon/listV230): {code, data: {list: [{id, couponMoney, isUse}]}}.
 */
public class CouponListBean {
    private String code;
    private DataEntity data;

    public String getCode() {
        return code;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * isUse "1" marks the coupon chosen for the order.
         */
        public static class ListEntity {
            private String id;
            private String couponMoney;
            /**
             * A text flag, so test it with "1".equals(isUse), which is false for null.
             */
            private String isUse;

            public String getId() {
                return id;
            }

            public String getCouponMoney() {
                return couponMoney;
            }

            public String getIsUse() {
                return isUse;
            }
        }
    }
}
