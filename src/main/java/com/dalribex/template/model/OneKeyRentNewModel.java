/*
 * Requests the vehicle list from the oneKeyRentNew path using the base class's request type, and
 * turns the reply into a GetCanCarListBean for whoever issued the request.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.GetCanCarListBean;
import com.spi.library.util.Logger;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;

/**
 * 获取可当前可租赁车辆
 */
public class OneKeyRentNewModel extends AbstractStrPostModel {

    public OneKeyRentNewModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        return "/vehicle/oneKeyRentNew";
    }

    @Override
    public DataParser getParser() {
        return new OneKeyRentNewDataParser();
    }

    private class OneKeyRentNewDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            // Logs the raw reply under the same tag as CreateNewOrderTwoModel before it is parsed,
            // so it is visible even when mapping fails.
            Logger.d("车辆信息", data);
            return getBean(data, GetCanCarListBean.class);
        }
    }
}
