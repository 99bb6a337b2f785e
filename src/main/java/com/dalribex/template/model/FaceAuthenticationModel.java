/*
 * Requests a face recognition token. The listener, params and request code go to the base class,
 * the path and the BYTE request type are fixed here, and the response is parsed into a
 * LoginFaceBean.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.LoginFaceBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.volley.RequestManager;

public class FaceAuthenticationModel extends AbstractStrPostModel {


    public FaceAuthenticationModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        return "/aliyun/facerecognition/getFaceRecognitionToken";
    }

    @Override
    public RequestManager.REQUEST getRequestType() {
        return RequestManager.REQUEST.BYTE;
    }

    @Override
    public DataParser getParser() {
        return new FaceAuthenticationDataParser();
    }

    private class FaceAuthenticationDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            // Shares LoginFaceBean with FaceLoginModel, so both responses are read through the
            // same fields.
            return getBean(data, LoginFaceBean.class);
        }
    }
}
