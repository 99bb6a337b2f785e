/*
 * Sets up a POST to the order submission path using the base class's request type, and parses the
 * reply string into a CreateNewOrderTwoBean.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.CreateNewOrderTwoBean;
import com.spi.library.util.Logger;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;

/**
 * 下单申请预订车辆
 */
public class CreateNewOrderTwoModel extends AbstractStrPostModel {

    public CreateNewOrderTwoModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        return "/order/submitNewOrder";
    }

    @Override
    public DataParser getParser() {
        return new CreateNewOrderTwoDataParser();
    }

    private class CreateNewOrderTwoDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            // Logs the raw response text at debug level before parsing, so the unparsed reply
            // shows up even if getBean cannot map it.
            Logger.d("车辆信息", data);
            return getBean(data, CreateNewOrderTwoBean.class);
        }
    }
}
