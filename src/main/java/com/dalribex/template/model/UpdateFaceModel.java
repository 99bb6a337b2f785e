/*
 * Uploads to the face image file path with the BYTE request type, handing the listener, params and
 * request code to the base class and reading the reply into an UpdataFaceBean.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.UpdataFaceBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.volley.RequestManager;

public class UpdateFaceModel extends AbstractStrPostModel {


    public UpdateFaceModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        return "aliyun/facerecognition/uploadFaceImgFile";
    }

    /**
     * Returns BYTE, as the other facerecognition-path models in this package do.
     */
    @Override
    public RequestManager.REQUEST getRequestType() {
        return RequestManager.REQUEST.BYTE;
    }

    @Override
    public DataParser getParser() {
        return new UpdateFaceDataParser();
    }

    private class UpdateFaceDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            return getBean(data, UpdataFaceBean.class);
        }
    }
}
