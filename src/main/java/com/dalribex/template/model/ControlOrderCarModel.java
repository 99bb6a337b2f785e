/*
 * Sends a command to an order's car as a POST model: one path serves every command, the type param
 * chooses which, and the reply is parsed into ControlOrderCarBean.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.ControlOrderCarBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.volley.RequestManager;

/**
 * 控制订单车辆: customerId, orderId, type ("1" 开锁, "4" 鸣笛找车), token, lat, lng.
 */
public class ControlOrderCarModel extends AbstractStrPostModel {

    public ControlOrderCarModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        // One path for every command type; nothing in this class varies with the type.
        return "/operation/lock";
    }

    @Override
    public RequestManager.REQUEST getRequestType() {
        return RequestManager.REQUEST.BYTE;
    }

    @Override
    public DataParser getParser() {
        return new ControlOrderCarDataParser();
    }

    private class ControlOrderCarDataParser extends DataParser {
        /**
         * Parses each reply the same way, whatever command was sent.
         */
        @Override
        public Object parserData(String data) {
            return getBean(data, ControlOrderCarBean.class);
        }
    }
}
