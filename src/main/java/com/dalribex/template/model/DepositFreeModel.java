/*
 * Builds the request for the deposit-free status query. The constructor arguments go straight to
 * AbstractStrPostModel, getUrl and getRequestType fix the endpoint and the BYTE request kind, and
 * the inner parser maps the response onto DepositFreeBean.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.DepositFreeBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.volley.RequestManager;

/**
 * 查询芝麻信用免押状态
 */
public class DepositFreeModel extends AbstractStrPostModel {

    public DepositFreeModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        return "/aliyun/sesamecredit/isSesameCredit";
    }

    @Override
    public RequestManager.REQUEST getRequestType() {
        // Overrides the base request type, whereas GetPayValueModel and the order models keep the
        // default.
        return RequestManager.REQUEST.BYTE;
    }

    @Override
    public DataParser getParser() {
        return new DepositFreeDataParser();
    }

    private class DepositFreeDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            return getBean(data, DepositFreeBean.class);
        }
    }
}
