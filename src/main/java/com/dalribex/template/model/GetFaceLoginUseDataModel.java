/*
 * Fetches the face recognition status. The constructor forwards its three arguments to
 * AbstractStrPostModel, the overrides fix the relative path and the BYTE request type, and the
 * parser maps the reply onto FaceLoginBean.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.FaceLoginBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.volley.RequestManager;

/**
 * 人脸登录状态
 */
public class GetFaceLoginUseDataModel extends AbstractStrPostModel {

    public GetFaceLoginUseDataModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        return "aliyun/facerecognition/getFaceRecognitionStatus";
    }

    @Override
    public RequestManager.REQUEST getRequestType() {
        return RequestManager.REQUEST.BYTE;
    }

    @Override
    public DataParser getParser() {
        return new GetFaceLoginUseDataParser();
    }

    private class GetFaceLoginUseDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            // Uses FaceLoginBean here, unlike the LoginFaceBean used by the face login and token
            // models.
            return getBean(data, FaceLoginBean.class);
        }
    }
}
