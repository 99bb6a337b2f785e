/*
 * Describes the user-guide request. Its path is /sysGuide/customerGuideList, it uses the BYTE
 * request type, and the reply is parsed into a CustomerGuideBean.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.CustomerGuideBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.volley.RequestManager;

/**
 * 用户指南: token.
 */
public class SetCustomerGuideModel extends AbstractStrPostModel {

    /**
     * Only a token is expected in params, but any Object is accepted and passed on as it is.
     */
    public SetCustomerGuideModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        return "/sysGuide/customerGuideList";
    }

    @Override
    public RequestManager.REQUEST getRequestType() {
        return RequestManager.REQUEST.BYTE;
    }

    @Override
    public DataParser getParser() {
        return new SetCustomerGuideDataParser();
    }

    private class SetCustomerGuideDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            return getBean(data, CustomerGuideBean.class);
        }
    }
}
