/*
 * Describes the password-reset request. It names the /customer/findVerifyPassword path, asks for
 * the BYTE request type, and has its parser turn the reply text into a StatusBean.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.StatusBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.volley.RequestManager;

/**
 * 找回密码: userName, zipCode, newPassword, token.
 */
public class FindlPasswordCodeNubModel extends AbstractStrPostModel {

    /**
     * The arguments go to the base model unchanged. Nothing here checks that params holds the
     * fields listed in the class comment.
     */
    public FindlPasswordCodeNubModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        return "/customer/findVerifyPassword";
    }

    @Override
    public RequestManager.REQUEST getRequestType() {
        return RequestManager.REQUEST.BYTE;
    }

    @Override
    public DataParser getParser() {
        return new FindlPasswordCodeNubDataParser();
    }

    private class FindlPasswordCodeNubDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            return getBean(data, StatusBean.class);
        }
    }
}
