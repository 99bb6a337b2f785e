/*
 * Describes one POST call for the listener, params and request code handed to the base class: the
 * relative path from getUrl, the BYTE request type, and a parser that turns the response string
 * into a DeposiPayBean.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.DeposiPayBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.volley.RequestManager;

/**
 * 押金预授权
 */
public class AliPrePayModel extends AbstractStrPostModel {

    public AliPrePayModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        return "aliyun/sesamecredit/fundAuthOrderAppFreeze";
    }

    @Override
    public RequestManager.REQUEST getRequestType() {
        return RequestManager.REQUEST.BYTE;
    }

    @Override
    public DataParser getParser() {
        return new AliPrePayDataParser();
    }

    /**
     * An inner, non-static class, so each parser instance holds a reference to its model.
     */
    private class AliPrePayDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            return getBean(data, DeposiPayBean.class);
        }
    }
}
