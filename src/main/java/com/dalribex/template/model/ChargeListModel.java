package com.dalribex.template.model;

import com.dalribex.template.bean.ChargeListBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;

/**
 * The customer's payment records, one page: customerId, token, pageNumber, pageSize.
 */
public class ChargeListModel extends AbstractStrPostModel {

    public ChargeListModel(ResponseListener listener, Object params, int page) {
        super(listener, params, page);
    }

    @Override
    public String getUrl() {
        return "/customer/billList";
    }

    @Override
    public DataParser getParser() {
        return new DataParser() {
            @Override
            public Object parserData(String data) {
                return getBean(data, ChargeListBean.class);
            }
        };
    }
}
