/*
 * Describes the order-list request. It targets /order/getOrderList with the BYTE request type and
 * parses the reply into an OrderBean.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.OrderBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.volley.RequestManager;

/**
 * 订单列表: customerId, token, orderStatus.
 */
public class OrderModel extends AbstractStrPostModel {

    /**
     * The orderStatus filter travels in params alongside the other fields. The constructor
     * forwards it to the base model without looking at it.
     */
    public OrderModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        return "/order/getOrderList";
    }

    @Override
    public RequestManager.REQUEST getRequestType() {
        return RequestManager.REQUEST.BYTE;
    }

    @Override
    public DataParser getParser() {
        return new OrderDataParser();
    }

    private class OrderDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            return getBean(data, OrderBean.class);
        }
    }
}
