/*
 * Describes the image upload. Its path is /upload/uploadImage, and its parser maps the reply onto
 * an UploaderImageBean.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.UploaderImageBean;

import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractStrPostModel;

/**
 * 上传图片: an UpLoaderParam with the picture under "Filedata", sent as multipart/form-data.
 */
public class UploadImageModel extends AbstractStrPostModel {

    public UploadImageModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }

    /**
     * Unlike most models here, this class does not override getRequestType. The request type is
     * therefore whatever AbstractStrPostModel provides, not an explicit BYTE.
     */
    @Override
    public String getUrl() {
        return "/upload/uploadImage";
    }

    @Override
    public DataParser getParser() {
        return new UploadImageDataParser();
    }

    private class UploadImageDataParser extends DataParser {
        @Override
        public Object parserData(String data) {
            return getBean(data, UploaderImageBean.class);
        }
    }
}
