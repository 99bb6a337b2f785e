package com.dalribex.template.bean;

import android.graphics.Bitmap;

/**
 * 故障照片格: the uploaded path and the picture shown for it.
 */
public class CarBitmapBean {
    private String imgUrl;
    private Bitmap imgBit;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public Bitmap getImgBit() {
        return imgBit;
    }

    public void setImgBit(Bitmap imgBit) {
        this.imgBit = imgBit;
    }
}
