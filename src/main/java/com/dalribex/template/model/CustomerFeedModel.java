/*
 * Posts a fault report or a piece of feedback as a POST model; for either kind, the reply is read
 * only as a StatusBean.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.StatusBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.volley.RequestManager;

/**
 * 故障上报与意见反馈: orderId, type, faultType, customerFeed, customerId, feedImgs, token.
 */
public class CustomerFeedModel extends AbstractStrPostModel {

    /**
     * Nothing here reads params; they reach the superclass as given.
     */
    public CustomerFeedModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        // One path serves both fault reports and feedback.
        return "/customerFaultFeed/appearCustomerFaultFeed";
    }

    @Override
    public RequestManager.REQUEST getRequestType() {
        return RequestManager.REQUEST.BYTE;
    }

    @Override
    public DataParser getParser() {
        return new CustomerFeedDataParser();
    }

    /**
     * Parses into StatusBean, like the invoice and refund-withdrawal models.
     */
    private class CustomerFeedDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            return getBean(data, StatusBean.class);
        }
    }
}
