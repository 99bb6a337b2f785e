/*
 * Posts to the face login path with the BYTE request type, passing the listener, params and
 * request code unchanged to AbstractStrPostModel and parsing the reply into LoginFaceBean.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.LoginFaceBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.volley.RequestManager;

public class FaceLoginModel extends AbstractStrPostModel {

    public FaceLoginModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        return "aliyun/facerecognition/faceLogin";
    }

    @Override
    public RequestManager.REQUEST getRequestType() {
        return RequestManager.REQUEST.BYTE;
    }

    @Override
    public DataParser getParser() {
        return new FaceLoginDataParser();
    }

    /**
     * A new parser is created on every getParser call, and it has no fields, so it keeps no state
     * between responses.
     */
    private class FaceLoginDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            return getBean(data, LoginFaceBean.class);
        }
    }
}
