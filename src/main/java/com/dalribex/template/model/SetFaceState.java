/*
 * Posts an update to the face recognition setting path with the BYTE request type. The constructor
 * arguments go straight to the base class, and the inner parser reads each reply.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.GetFaceStateBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.volley.RequestManager;

public class SetFaceState extends AbstractStrPostModel {

    public SetFaceState(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        return "aliyun/facerecognition/updateFaceRecognition";
    }

    @Override
    public RequestManager.REQUEST getRequestType() {
        return RequestManager.REQUEST.BYTE;
    }

    @Override
    public DataParser getParser() {
        return new SetFaceStateDataParser();
    }

    private class SetFaceStateDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            // Parses into GetFaceStateBean, the same type GetFaceState returns, so callers read
            // both replies the same way.
            return getBean(data, GetFaceStateBean.class);
        }
    }
}
