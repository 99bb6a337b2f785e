/*
 * Pairs the per-order coupon endpoint with the BYTE request kind and a parser to CouponListBean.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.CouponListBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.volley.RequestManager;

/**
 * 订单可用优惠券: customerId, token, orderId.
 */
public class CouponCountListModel extends AbstractStrPostModel {

    public CouponCountListModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        // A fixed path; the order whose coupons are wanted is named only in params.
        return "/coupon/listV230";
    }

    @Override
    public RequestManager.REQUEST getRequestType() {
        // BYTE, as in every model here.
        return RequestManager.REQUEST.BYTE;
    }

    @Override
    public DataParser getParser() {
        return new CouponCountListDataParser();
    }

    /**
     * Builds a CouponListBean from the reply through getBean, with a new parser for each getParser
     * call.
     */
    private class CouponCountListDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            return getBean(data, CouponListBean.class);
        }
    }
}
