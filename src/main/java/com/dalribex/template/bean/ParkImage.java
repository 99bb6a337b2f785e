package com.dalribex.template.bean;

import java.util.List;

/**
 * 网点照片 event: the image URLs of the selected outlet.
 */
public class ParkImage {
    private List<String> murls;

    public List<String> getMurls() {
        return murls;
    }

    public void setMurls(List<String> murls) {
        this.murls = murls;
    }
}
