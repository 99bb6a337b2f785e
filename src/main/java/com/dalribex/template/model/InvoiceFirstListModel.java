/*
 * Describes one page of the invoiceable-trips query. It targets /customerInvoice/invoiceQuery with
 * the BYTE request type and parses the reply into an InvoiceNewListBean.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.InvoiceNewListBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.volley.RequestManager;

/**
 * 可开票行程: customerId, token, pageNumber, pageSize.
 */
public class InvoiceFirstListModel extends AbstractStrPostModel {

    public InvoiceFirstListModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        return "/customerInvoice/invoiceQuery";
    }

    @Override
    public RequestManager.REQUEST getRequestType() {
        return RequestManager.REQUEST.BYTE;
    }

    @Override
    public DataParser getParser() {
        return new InvoiceFirstListDataParser();
    }

    private class InvoiceFirstListDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            // The bean type here is InvoiceNewListBean, not the InvoiceListBean that
            // InvoiceListModel uses for invoice history.
            return getBean(data, InvoiceNewListBean.class);
        }
    }
}
