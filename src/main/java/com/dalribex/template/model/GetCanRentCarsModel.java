/*
 * Describes the rentable-cars request. Its path is /vehicle/canRentCarsNew, it uses the BYTE
 * request type, and its parser maps the reply onto a CanRentCarsBean.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.CanRentCarsBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.volley.RequestManager;

/**
 * 城市可租车辆: cityId, latitude, longitude, token.
 */
public class GetCanRentCarsModel extends AbstractStrPostModel {

    public GetCanRentCarsModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        return "/vehicle/canRentCarsNew";
    }

    @Override
    public RequestManager.REQUEST getRequestType() {
        return RequestManager.REQUEST.BYTE;
    }

    @Override
    public DataParser getParser() {
        // Each call builds a new parser instance. Because the parser is a non-static inner class,
        // it keeps a reference to this model.
        return new GetCanRentCarsDataParser();
    }

    private class GetCanRentCarsDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            return getBean(data, CanRentCarsBean.class);
        }
    }
}
