/*
 * Loads a city's outlets as a POST model whose reply becomes a FindParkinglotNewBean, the bean
 * whose DataBean entries MapHelper.showParkingLots turns into outlet markers.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.FindParkinglotNewBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.volley.RequestManager;

/**
 * 城市车场: cityId, isCoords; no token.
 */
public class FindParkinglotNewModel extends AbstractStrPostModel {

    public FindParkinglotNewModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        // A fixed path; the city and the coordinates flag go in params.
        return "/parkinglot/findParkinglotNew";
    }

    @Override
    public RequestManager.REQUEST getRequestType() {
        return RequestManager.REQUEST.BYTE;
    }

    @Override
    public DataParser getParser() {
        return new FindParkinglotNewDataParser();
    }

    private class FindParkinglotNewDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            // Maps the raw reply onto FindParkinglotNewBean through getBean, with a fresh parser
            // for each call.
            return getBean(data, FindParkinglotNewBean.class);
        }
    }
}
