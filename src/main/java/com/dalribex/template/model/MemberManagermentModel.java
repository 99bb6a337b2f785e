/*
 * Describes the member-details request. Its path is /customer/findUser, it uses the BYTE request
 * type, and its parser turns the reply into a MemberUserInfoBean.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.MemberUserInfoBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.volley.RequestManager;

/**
 * 会员信息: id, token.
 */
public class MemberManagermentModel extends AbstractStrPostModel {

    public MemberManagermentModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        return "/customer/findUser";
    }

    @Override
    public RequestManager.REQUEST getRequestType() {
        return RequestManager.REQUEST.BYTE;
    }

    @Override
    public DataParser getParser() {
        return new MemberManagermentDataParser();
    }

    /**
     * Only getParser can create this private parser, and it makes a new one on each call. The
     * parser keeps no fields of its own, so sharing or dropping an instance loses nothing.
     */
    private class MemberManagermentDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            return getBean(data, MemberUserInfoBean.class);
        }
    }
}
