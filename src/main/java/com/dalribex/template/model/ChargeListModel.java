/*
 * Sets up the paged bill-list call: a fixed path, the BYTE request kind and a parser to
 * ChargeListBean. Paging lives wholly in the params the caller builds, so one model class serves
 * every page.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.ChargeListBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.volley.RequestManager;

/**
 * The customer's payment records, one page: customerId, token, pageNumber, pageSize.
 */
public class ChargeListModel extends AbstractStrPostModel {

    /**
     * The arguments go straight to AbstractStrPostModel.
     */
    public ChargeListModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        return "/customer/billList";
    }

    @Override
    public RequestManager.REQUEST getRequestType() {
        return RequestManager.REQUEST.BYTE;
    }

    @Override
    public DataParser getParser() {
        return new ChargeListDataParser();
    }

    private class ChargeListDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            // Maps each page's reply string onto one ChargeListBean.
            return getBean(data, ChargeListBean.class);
        }
    }
}
