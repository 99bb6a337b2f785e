/*
 * Describes the message-list request. Its path is /message/list, an inline parser produces a
 * WebsiteLetterBean, and the request type is left to the base class.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.WebsiteLetterBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;

/**
 * 站内信列表: one page of the customer's messages.
 */
public class WebsiteLetterListModel extends AbstractStrPostModel {

    public WebsiteLetterListModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        return "/message/list";
    }

    @Override
    public DataParser getParser() {
        // An anonymous parser is built on each call instead of a named inner class. It hands the
        // reply and target class to getBean just as the other models do.
        return new DataParser() {
            @Override
            public Object parserData(String data) {
                return getBean(data, WebsiteLetterBean.class);
            }
        };
    }
}
