/*
 * Mutable holder of one share, filled through setters and read by ShareUtils. The two picture
 * fields serve different targets. The WeChat path turns imageBitmap into a thumbnail and never
 * reads imageUrl. The QQ path sends imageUrl and never reads imageBitmap. No field is checked or
 * defaulted, so any field left unset stays null.
 */
package com.dalribex.template.share;

import android.graphics.Bitmap;

/**
 * What is shared: a web page (targetUrl) with its title, text and picture.
 */
public class ShareContent {
    private String title;
    private String content;
    private String targetUrl;
    private String imageUrl;
    private Bitmap imageBitmap;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public void setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
    }
}
