/*
 * Describes the avatar-save request. Its path is /customer/saveHeadImg, it uses the BYTE request
 * type, and the parser yields a StatusBean.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.StatusBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.volley.RequestManager;

/**
 * 保存头像: id, Imgpath, token.
 */
public class SavePhotoModel extends AbstractStrPostModel {

    public SavePhotoModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        return "/customer/saveHeadImg";
    }

    @Override
    public RequestManager.REQUEST getRequestType() {
        return RequestManager.REQUEST.BYTE;
    }

    @Override
    public DataParser getParser() {
        return new SavePhotoDataParser();
    }

    private class SavePhotoDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            // StatusBean is also the result type of FindlPasswordCodeNubModel and
            // SendValidateCodeModel. A listener handling several of these cannot tell their
            // replies apart by bean type alone.
            return getBean(data, StatusBean.class);
        }
    }
}
