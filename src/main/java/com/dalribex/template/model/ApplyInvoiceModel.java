package com.dalribex.template.model;

import com.dalribex.template.bean.StatusBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;

/**
 * Applies for an invoice over paid orders: customerId, orderIds (joined by "&"), inname,
 * openInvoiceType ("0" paper, "1" electronic), email, address, token.
 */
public class ApplyInvoiceModel extends AbstractStrPostModel {

    public ApplyInvoiceModel(ResponseListener listener, Object params, int page) {
        super(listener, params, page);
    }

    @Override
    public String getUrl() {
        return "/customerInvoice/applyInvoice";
    }

    @Override
    public DataParser getParser() {
        return new DataParser() {
            @Override
            public Object parserData(String data) {
                return getBean(data, StatusBean.class);
            }
        };
    }
}
