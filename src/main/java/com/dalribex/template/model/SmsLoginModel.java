/*
 * Describes the SMS-code login. Its path is /customer/smsLogin, it uses the BYTE request type, and
 * its parser produces an SmsLoginedBean.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.SmsLoginedBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.volley.RequestManager;

/**
 * 短信验证码登录: username, smsValiCode, token.
 */
public class SmsLoginModel extends AbstractStrPostModel {

    public SmsLoginModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        return "/customer/smsLogin";
    }

    @Override
    public RequestManager.REQUEST getRequestType() {
        return RequestManager.REQUEST.BYTE;
    }

    @Override
    public DataParser getParser() {
        return new SmsLoginDataParser();
    }

    private class SmsLoginDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            // SmsLoginedBean is the type that UserSession.saveUser stores. saveUser writes the
            // customer id, mobile, user name and balance from the bean's data.
            return getBean(data, SmsLoginedBean.class);
        }
    }
}
