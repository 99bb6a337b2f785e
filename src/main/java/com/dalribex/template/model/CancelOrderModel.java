/*
 * Turns an order cancellation into a POST model: the path, the BYTE request kind and a parser to
 * CancelOrderBean, a bean of its own rather than the shared StatusBean.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.CancelOrderBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.volley.RequestManager;

/**
 * 取消订单: customerId, orderId, token.
 */
public class CancelOrderModel extends AbstractStrPostModel {

    /**
     * Does no work of its own; all three arguments go to the superclass.
     */
    public CancelOrderModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        return "/order/orderCancel";
    }

    @Override
    public RequestManager.REQUEST getRequestType() {
        return RequestManager.REQUEST.BYTE;
    }

    @Override
    public DataParser getParser() {
        // Each call builds a fresh parser that keeps no state.
        return new CancelOrderDataParser();
    }

    private class CancelOrderDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            return getBean(data, CancelOrderBean.class);
        }
    }
}
