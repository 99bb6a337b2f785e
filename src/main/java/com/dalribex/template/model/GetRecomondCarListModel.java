/*
 * Describes the nearby-outlets lookup. It points at /carRental/findParksByLnglat, uses the BYTE
 * request type and parses the reply into an OpenParkBean.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.OpenParkBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.volley.RequestManager;

/**
 * 附近车场: cityId, lat, lng, num, token.
 */
public class GetRecomondCarListModel extends AbstractStrPostModel {

    public GetRecomondCarListModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        return "/carRental/findParksByLnglat";
    }

    @Override
    public RequestManager.REQUEST getRequestType() {
        return RequestManager.REQUEST.BYTE;
    }

    @Override
    public DataParser getParser() {
        return new GetRecomondCarListDataParser();
    }

    private class GetRecomondCarListDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            // The bean comes back typed as Object, so whoever receives it has to cast it to
            // OpenParkBean before reading fields.
            return getBean(data, OpenParkBean.class);
        }
    }
}
