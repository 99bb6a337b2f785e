/*
 * Posts to the isFaceRecognition path with the BYTE request type and parses the answer into a
 * GetFaceStateBean; the listener, params and request code are passed unchanged to the base class.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.GetFaceStateBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.volley.RequestManager;

public class GetFaceState extends AbstractStrPostModel {

    public GetFaceState(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    @Override
    public String getUrl() {
        return "aliyun/facerecognition/isFaceRecognition";
    }

    @Override
    public RequestManager.REQUEST getRequestType() {
        return RequestManager.REQUEST.BYTE;
    }

    @Override
    public DataParser getParser() {
        return new GetFaceStateDataParser();
    }

    private class GetFaceStateDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            // Uses the same bean type as SetFaceState, so query and update replies are handled
            // alike.
            return getBean(data, GetFaceStateBean.class);
        }
    }
}
