/*
 * Describes the invite-friends request. Its path is /customer/inviteFriends, it uses the BYTE
 * request type, and its parser turns the reply into an InviteFriendsBean.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.InviteFriendsBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.volley.RequestManager;

/**
 * 邀请好友: customerId, token.
 */
public class InviteFriendsModel extends AbstractStrPostModel {

    /**
     * listener, params and requestCode are handed to AbstractStrPostModel as given. params is an
     * untyped Object, so the expected customerId and token are not checked at compile time.
     */
    public InviteFriendsModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        return "/customer/inviteFriends";
    }

    @Override
    public RequestManager.REQUEST getRequestType() {
        return RequestManager.REQUEST.BYTE;
    }

    @Override
    public DataParser getParser() {
        return new InviteFriendsDataParser();
    }

    private class InviteFriendsDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            return getBean(data, InviteFriendsBean.class);
        }
    }
}
