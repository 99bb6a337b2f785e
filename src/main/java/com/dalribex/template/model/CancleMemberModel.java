/*
 * Pairs the refund-withdrawal endpoint with the BYTE request kind and a StatusBean parser, the
 * same result type as the invoice and feedback models.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.StatusBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.volley.RequestManager;

/**
 * 撤回退押金申请: customerId, token.
 */
public class CancleMemberModel extends AbstractStrPostModel {

    public CancleMemberModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        // Only a path; the customer to act on is sent in params.
        return "/customer/cancelRequestMember";
    }

    @Override
    public RequestManager.REQUEST getRequestType() {
        return RequestManager.REQUEST.BYTE;
    }

    @Override
    public DataParser getParser() {
        return new CancleMemberDataParser();
    }

    /**
     * An inner parser, one per getParser call, that maps the reply onto StatusBean.
     */
    private class CancleMemberDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            return getBean(data, StatusBean.class);
        }
    }
}
