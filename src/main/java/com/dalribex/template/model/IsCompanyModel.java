/*
 * Describes the company-customer check. It targets /customer/isCompanyCustomer with the BYTE
 * request type and parses the reply into an IsCompanyBean.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.IsCompanyBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.volley.RequestManager;

/**
 * 是否企业用户: id, token.
 */
public class IsCompanyModel extends AbstractStrPostModel {

    public IsCompanyModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        return "/customer/isCompanyCustomer";
    }

    @Override
    public RequestManager.REQUEST getRequestType() {
        return RequestManager.REQUEST.BYTE;
    }

    @Override
    public DataParser getParser() {
        return new IsCompanyDataParser();
    }

    private class IsCompanyDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            // The parsed IsCompanyBean is returned as Object, so the listener has to cast it
            // before reading its fields.
            return getBean(data, IsCompanyBean.class);
        }
    }
}
