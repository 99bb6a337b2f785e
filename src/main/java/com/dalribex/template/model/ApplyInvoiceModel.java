/*
 * Sends an invoice application as a POST model whose reply is read only as a StatusBean, the same
 * result type that the feedback and refund-withdrawal models use.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.StatusBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.volley.RequestManager;

/**
 * Applies for an invoice over paid orders: customerId, orderIds (joined by "&"), inname,
 * openInvoiceType ("0" paper, "1" electronic), email, address, token.
 */
public class ApplyInvoiceModel extends AbstractStrPostModel {

    /**
     * The listener, params and request code go to AbstractStrPostModel unchanged; the fields named
     * in the class comment belong inside params.
     */
    public ApplyInvoiceModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        return "/customerInvoice/applyInvoice";
    }

    @Override
    public RequestManager.REQUEST getRequestType() {
        return RequestManager.REQUEST.BYTE;
    }

    @Override
    public DataParser getParser() {
        return new ApplyInvoiceDataParser();
    }

    private class ApplyInvoiceDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            return getBean(data, StatusBean.class);
        }
    }
}
