/*
 * Describes the request for the pick-up and return photo setting. Its path is
 * /order/getTakeReturnSetting, it uses the BYTE request type, and the reply is parsed into a
 * GettakeReturnSettingBean.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.GettakeReturnSettingBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.volley.RequestManager;

/**
 * 取还车是否拍照; no parameters.
 */
public class GettakeReturnSettingModel extends AbstractStrPostModel {

    /**
     * The class comment says no parameters are needed, yet params is still taken and forwarded
     * along with the listener and request code.
     */
    public GettakeReturnSettingModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        return "/order/getTakeReturnSetting";
    }

    @Override
    public RequestManager.REQUEST getRequestType() {
        return RequestManager.REQUEST.BYTE;
    }

    @Override
    public DataParser getParser() {
        return new GettakeReturnSettingDataParser();
    }

    private class GettakeReturnSettingDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            return getBean(data, GettakeReturnSettingBean.class);
        }
    }
}
