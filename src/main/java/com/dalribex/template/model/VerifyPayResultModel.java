/*
 * Queries the fund authorization result. The three constructor arguments pass to
 * AbstractStrPostModel, the overrides fix the fundAuthQuery path and the BYTE request type, and
 * the inner parser builds a VerifyPayResultBean from the reply.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.VerifyPayResultBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.volley.RequestManager;

public class VerifyPayResultModel extends AbstractStrPostModel {

    public VerifyPayResultModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        return "/aliyun/sesamecredit/fundAuthQuery";
    }

    @Override
    public RequestManager.REQUEST getRequestType() {
        return RequestManager.REQUEST.BYTE;
    }

    @Override
    public DataParser getParser() {
        return new VerifyPayResultDataParser();
    }

    private class VerifyPayResultDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            // Each response string goes through getBean with VerifyPayResultBean as the target
            // type.
            return getBean(data, VerifyPayResultBean.class);
        }
    }
}
