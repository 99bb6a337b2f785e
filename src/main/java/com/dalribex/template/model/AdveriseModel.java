/*
 * Describes the advertisement list call as a POST model: its path, its request kind and a parser
 * that turns the reply text into an AdveriseBean.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.AdveriseBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.volley.RequestManager;

/**
 * 广告列表: imagesType, token.
 */
public class AdveriseModel extends AbstractStrPostModel {

    public AdveriseModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        return "/advertisement/advertisementList";
    }

    @Override
    public RequestManager.REQUEST getRequestType() {
        return RequestManager.REQUEST.BYTE;
    }

    @Override
    public DataParser getParser() {
        // A new parser on each call, so no parse state is shared between replies.
        return new AdveriseDataParser();
    }

    private class AdveriseDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            // The whole reply string goes to getBean; nothing reads it here first.
            return getBean(data, AdveriseBean.class);
        }
    }
}
