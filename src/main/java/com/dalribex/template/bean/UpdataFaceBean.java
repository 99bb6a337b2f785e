/*
 * Reads only the result string of the face-image upload reply; msg has no field here.
 */
package com.dalribex.template.bean;

/**
 * 上传人脸 (aliyun/facerecognition/uploadFaceImgFile): {result, msg}.
 */
public class UpdataFaceBean {
    private String result;

    public String getResult() {
        return result;
    }
}
