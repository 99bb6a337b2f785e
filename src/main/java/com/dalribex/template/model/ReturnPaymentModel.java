/*
 * Describes the deposit-refund application. It targets /customer/requestCancelMember with the BYTE
 * request type and maps the reply onto a ReturnPaymentBean.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.ReturnPaymentBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.volley.RequestManager;

/**
 * 申请退押金: customerId, token.
 */
public class ReturnPaymentModel extends AbstractStrPostModel {

    public ReturnPaymentModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        return "/customer/requestCancelMember";
    }

    @Override
    public RequestManager.REQUEST getRequestType() {
        return RequestManager.REQUEST.BYTE;
    }

    @Override
    public DataParser getParser() {
        return new ReturnPaymentDataParser();
    }

    private class ReturnPaymentDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            // The reply gets its own ReturnPaymentBean, rather than the shared StatusBean that
            // several other models here use.
            return getBean(data, ReturnPaymentBean.class);
        }
    }
}
