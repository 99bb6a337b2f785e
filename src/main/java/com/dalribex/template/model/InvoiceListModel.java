/*
 * Describes one page of the invoice-history query. Its path is /customerInvoice/invoiceHisDetail,
 * it uses the BYTE request type, and the reply is mapped onto an InvoiceListBean.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.InvoiceListBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.volley.RequestManager;

/**
 * 开票历史: customerId, token, pageNumber, pageSize.
 */
public class InvoiceListModel extends AbstractStrPostModel {

    /**
     * Paging reaches the request only through params. The class adds nothing of its own, so
     * pageNumber and pageSize must already be in the object passed here.
     */
    public InvoiceListModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        return "/customerInvoice/invoiceHisDetail";
    }

    @Override
    public RequestManager.REQUEST getRequestType() {
        return RequestManager.REQUEST.BYTE;
    }

    @Override
    public DataParser getParser() {
        return new InvoiceListDataParser();
    }

    private class InvoiceListDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            return getBean(data, InvoiceListBean.class);
        }
    }
}
