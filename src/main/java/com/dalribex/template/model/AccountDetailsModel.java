/*
 * Defines the POST request for one bill's details: the endpoint path, the BYTE request kind and a
 * parser that maps the reply onto AccountDtails2Bean.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.AccountDtails2Bean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.volley.RequestManager;

/**
 * 账单详情: id, payType, token.
 */
public class AccountDetailsModel extends AbstractStrPostModel {

    public AccountDetailsModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        // A path with no host, under the same "/customer/" prefix as the bill list request.
        return "/customer/billDetailContent";
    }

    @Override
    public RequestManager.REQUEST getRequestType() {
        return RequestManager.REQUEST.BYTE;
    }

    @Override
    public DataParser getParser() {
        return new AccountDetailsDataParser();
    }

    /**
     * An inner, non-static class, so each parser holds a reference to its model; getBean comes
     * from DataParser.
     */
    private class AccountDetailsDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            return getBean(data, AccountDtails2Bean.class);
        }
    }
}
