/*
 * Read-only mapping of the order-list reply. A code wraps a DataEntity whose list holds one
 * ListEntity per order, with only its id and status.
 */
package com.dalribex.template.bean;

import java.util.List;

/**
 * 订单列表 (/order/getOrderList): {code, data: {list: [{id, orderstatus}]}}.
 */
public class OrderBean {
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
         * orderstatus 0 待取车, 10 用车中, 20/30 待支付, 40 已取消, 50 已完成.
         */
        public static class ListEntity {
            private String id;
            /**
             * The status is a String here, so compare it with "10", "50" and so on, not with ints.
             * OrderDetailNewBean holds an orderstatus as an int instead.
             */
            private String orderstatus;

            public String getId() {
                return id;
            }

            public String getOrderstatus() {
                return orderstatus;
            }
        }
    }
}
