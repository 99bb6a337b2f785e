/*
 * Holds the user guide reply, whose data is a plain list of entries, each a title with its url.
 */
package com.dalribex.template.bean;

import java.util.List;

/**
 * 用户指南 (/sysGuide/customerGuideList): {code, message, data: [{title, url}]}.
 */
public class CustomerGuideBean {
    private String code;
    private String message;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        /**
         * Address belonging to the guide entry, paired with its title.
         */
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
