/*
 * Describes the version-and-settings request. It targets /version/channelClient with the BYTE
 * request type and parses the reply into a GetVersionBean, the type that
 * UserSession.saveClientSettings takes.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.GetVersionBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.volley.RequestManager;

/**
 * 版本与配置: clientType, token.
 */
public class GetVersionModel extends AbstractStrPostModel {

    public GetVersionModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        return "/version/channelClient";
    }

    @Override
    public RequestManager.REQUEST getRequestType() {
        return RequestManager.REQUEST.BYTE;
    }

    @Override
    public DataParser getParser() {
        return new GetVersionDataParser();
    }

    private class GetVersionDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            // getBean receives the raw reply text and the target class. The resulting
            // GetVersionBean is returned as a plain Object.
            return getBean(data, GetVersionBean.class);
        }
    }
}
