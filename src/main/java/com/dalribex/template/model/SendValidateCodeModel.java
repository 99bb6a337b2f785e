/*
 * Describes the SMS-code request. It targets /customer/sendValidateCode with the BYTE request type
 * and parses the reply into a StatusBean.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.StatusBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.volley.RequestManager;

/**
 * 发送短信验证码: phone, type ("5" 登录, "2" 找回密码), isSend, token.
 */
public class SendValidateCodeModel extends AbstractStrPostModel {

    /**
     * The type code in params decides which flow the SMS serves. It travels unchecked, together
     * with the listener and requestCode, into the base model.
     */
    public SendValidateCodeModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        return "/customer/sendValidateCode";
    }

    @Override
    public RequestManager.REQUEST getRequestType() {
        return RequestManager.REQUEST.BYTE;
    }

    @Override
    public DataParser getParser() {
        return new SendValidateCodeDataParser();
    }

    private class SendValidateCodeDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            return getBean(data, StatusBean.class);
        }
    }
}
