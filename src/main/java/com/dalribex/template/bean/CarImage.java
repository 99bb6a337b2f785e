package com.dalribex.template.bean;

import java.util.List;

/**
 * 车辆照片 event: the image URLs of the selected car.
 */
public class CarImage {
    private List<String> murls;

    public List<String> getMurls() {
        return murls;
    }

    public void setMurls(List<String> murls) {
        this.murls = murls;
    }
}
