/*
 * Describes the payment request for an order. Its path is /consumption/doPayment, it uses the BYTE
 * request type, and the reply is parsed into an OrderPayMentBean.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.OrderPayMentBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.volley.RequestManager;

/**
 * 订单支付: orderId, paymentType ("0" 余额, "1" 微信, "4" 支付宝), token, couponId.
 */
public class OrderPayMentModel extends AbstractStrPostModel {

    /**
     * paymentType should be one of the string codes in the class comment. params passes through
     * here unchecked, so a wrong code is not caught at this point.
     */
    public OrderPayMentModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        return "/consumption/doPayment";
    }

    @Override
    public RequestManager.REQUEST getRequestType() {
        return RequestManager.REQUEST.BYTE;
    }

    @Override
    public DataParser getParser() {
        return new OrderPayMentDataParser();
    }

    private class OrderPayMentDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            return getBean(data, OrderPayMentBean.class);
        }
    }
}
