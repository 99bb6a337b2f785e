/*
 * Posts to the customer deposit path and parses the reply into GetPayValueBean. It does not
 * override getRequestType, so the request kind comes from AbstractStrPostModel, unlike the BYTE
 * models in this package.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.GetPayValueBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;

public class GetPayValueModel extends AbstractStrPostModel {


    public GetPayValueModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        return "/customer/getDeposit";
    }

    @Override
    public DataParser getParser() {
        return new GetPayValueDataParser();
    }

    private class GetPayValueDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            return getBean(data, GetPayValueBean.class);
        }
    }
}
