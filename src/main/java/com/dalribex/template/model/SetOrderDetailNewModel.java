/*
 * Describes the order-detail request. It targets /order/getOrderDetail with the BYTE request type
 * and maps the reply onto an OrderDetailNewBean.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.OrderDetailNewBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.volley.RequestManager;

/**
 * 订单详情: orderId, token.
 */
public class SetOrderDetailNewModel extends AbstractStrPostModel {

    public SetOrderDetailNewModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        return "/order/getOrderDetail";
    }

    @Override
    public RequestManager.REQUEST getRequestType() {
        return RequestManager.REQUEST.BYTE;
    }

    @Override
    public DataParser getParser() {
        return new SetOrderDetailNewDataParser();
    }

    private class SetOrderDetailNewDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            // This detail bean is a different type from OrderBean, which OrderModel parses the
            // order list into.
            return getBean(data, OrderDetailNewBean.class);
        }
    }
}
