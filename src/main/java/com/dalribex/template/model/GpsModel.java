/*
 * Describes the coordinate-to-city lookup. It sends to /city/gpsCity with the BYTE request type
 * and maps the reply onto a GpsCityBean.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.GpsCityBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.volley.RequestManager;

/**
 * 坐标所在城市: lat, lng, token.
 */
public class GpsModel extends AbstractStrPostModel {

    public GpsModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        return "/city/gpsCity";
    }

    @Override
    public RequestManager.REQUEST getRequestType() {
        return RequestManager.REQUEST.BYTE;
    }

    @Override
    public DataParser getParser() {
        // A fresh GpsDataParser is returned on every call. The parser has no fields, so nothing
        // carries over between requests.
        return new GpsDataParser();
    }

    private class GpsDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            return getBean(data, GpsCityBean.class);
        }
    }
}
