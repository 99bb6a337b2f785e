package com.dalribex.template.model;

import com.dalribex.template.bean.CheckNewCustomerBean;

import commonlibrary.http.DataParser;
import commonlibrary.model.AbstractStrPostModel;

/**
 * 检查是否为新用户
 */
public class CheckNewCustomerModel extends AbstractStrPostModel {

    @Override
    public String getUrl() {
        // There is no getRequestType override, so the base class's request type applies.
        return "/customer/checkNewCustomer";
    }

    @Override
    public DataParser getParser() {
        return new CheckNewCustomerDataParser();
    }

    /**
     * Protected, and passes a null listener, null params and request code 0 to the base class.
     */
    protected CheckNewCustomerModel() {
        super(null, null, 0);
    }

    private class CheckNewCustomerDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            return getBean(data, CheckNewCustomerBean.class);
        }
    }
}
