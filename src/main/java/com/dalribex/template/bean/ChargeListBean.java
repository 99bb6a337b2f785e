/*
 * Holds the payment history reply: data.list gives entries with id, type, amount and date, all as
 * text. There are no setters, so only parsing fills them.
 */
package com.dalribex.template.bean;

import java.util.List;

/**
 * 支付明细 (/customer/billList): {code, message, data: {list: [{id, payType, payMoney, payDate}]}}.
 */
public class ChargeListBean {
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
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * payType "1" 充值, "2" 消费, else 充值赠送.
         */
        public static class ListEntity {
            private String id;
            /**
             * Text, so compare it with "1".equals(payType); a null payType fails both checks and
             * lands in the else case, 充值赠送.
             */
            private String payType;
            /**
             * Amount as text; parse it before any arithmetic, since "10" sorts before "9" as a
             * string.
             */
            private String payMoney;
            private String payDate;

            public String getId() {
                return id;
            }

            public String getPayType() {
                return payType;
            }

            public String getPayMoney() {
                return payMoney;
            }

            public String getPayDate() {
                return payDate;
            }
        }
    }
}
