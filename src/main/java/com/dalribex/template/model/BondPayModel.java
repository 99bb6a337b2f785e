/*
 * Models the deposit payment POST: a fixed path, the BYTE request kind and a parser that gives an
 * OrderPayMentBean rather than the StatusBean several sibling models use.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.OrderPayMentBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.volley.RequestManager;

/**
 * 支付押金: customerId, orderPrice, paymentType ("1" 微信, "4" 支付宝); no token.
 */
public class BondPayModel extends AbstractStrPostModel {

    public BondPayModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        // Sits under "/consumption/", unlike the "/customer/" paths of the other deposit-related
        // calls here.
        return "/consumption/payDeposit";
    }

    @Override
    public RequestManager.REQUEST getRequestType() {
        return RequestManager.REQUEST.BYTE;
    }

    @Override
    public DataParser getParser() {
        return new BondPayDataParser();
    }

    /**
     * Builds the bean straight from the raw reply string through DataParser.getBean.
     */
    private class BondPayDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            return getBean(data, OrderPayMentBean.class);
        }
    }
}
