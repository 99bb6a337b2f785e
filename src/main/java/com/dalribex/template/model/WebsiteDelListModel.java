/*
 * Describes the message-detail request. It targets /message/detail with the BYTE request type and
 * parses the reply into a WebsiteLetterDetailBean.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.WebsiteLetterDetailBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.volley.RequestManager;

/**
 * 站内信详情: messageId, type, token.
 */
public class WebsiteDelListModel extends AbstractStrPostModel {

    /**
     * messageId and type ride inside params. The constructor forwards params with the listener and
     * requestCode without reading them.
     */
    public WebsiteDelListModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        return "/message/detail";
    }

    @Override
    public RequestManager.REQUEST getRequestType() {
        return RequestManager.REQUEST.BYTE;
    }

    @Override
    public DataParser getParser() {
        return new WebsiteDelListDataParser();
    }

    private class WebsiteDelListDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            return getBean(data, WebsiteLetterDetailBean.class);
        }
    }
}
