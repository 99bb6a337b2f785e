package com.dalribex.template.bean;

/**
 * 故障照片路径, sent as feedImgs JSON: {"pic1":..,"pic2":..,"pic3":..}.
 */
public class CarBean {
    private String pic1;
    private String pic2;
    private String pic3;

    public String getPic1() {
        return pic1;
    }

    /**
     * Puts the uploaded path into slot 1 to 3; other slots are not kept.
     */
    public void setPic(String path, int slot) {
        if (slot == 1) {
            pic1 = path;
        } else if (slot == 2) {
            pic2 = path;
        } else if (slot == 3) {
            pic3 = path;
        }
    }
}
