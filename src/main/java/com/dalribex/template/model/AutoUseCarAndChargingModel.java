/*
 * Binds the order-state endpoint to the BYTE request kind and to a parser that produces an
 * AutoUseCarAndChargingBean; the class adds nothing else to AbstractStrPostModel.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.AutoUseCarAndChargingBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.volley.RequestManager;

/**
 * 进行中订单的取车与计费状态: orderId, token.
 */
public class AutoUseCarAndChargingModel extends AbstractStrPostModel {

    public AutoUseCarAndChargingModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        // The path is fixed; the order to look up travels only in params.
        return "/order/autoUseCarAndCharging";
    }

    @Override
    public RequestManager.REQUEST getRequestType() {
        // BYTE, as in each other model in this package.
        return RequestManager.REQUEST.BYTE;
    }

    @Override
    public DataParser getParser() {
        return new AutoUseCarAndChargingDataParser();
    }

    private class AutoUseCarAndChargingDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            return getBean(data, AutoUseCarAndChargingBean.class);
        }
    }
}
