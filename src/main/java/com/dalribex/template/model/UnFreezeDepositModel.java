/*
 * Sends the deposit unfreeze request. The listener, params and request code are forwarded to
 * AbstractStrPostModel, getUrl and getRequestType fix the path and the BYTE kind, and the reply is
 * parsed below.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.BaseNewBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.volley.RequestManager;

/**
 * 解冻押金
 */
public class UnFreezeDepositModel extends AbstractStrPostModel {


    public UnFreezeDepositModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        return "/aliyun/sesamecredit/fundAuthOrderUnFreeze";
    }

    @Override
    public RequestManager.REQUEST getRequestType() {
        return RequestManager.REQUEST.BYTE;
    }

    @Override
    public DataParser getParser() {
        return new UnFreezeDepositDataParser();
    }

    private class UnFreezeDepositDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            // Uses the shared BaseNewBean type rather than a bean of its own, so the result
            // carries only what that type declares.
            return getBean(data, BaseNewBean.class);
        }
    }
}
