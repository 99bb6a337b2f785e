/*
 * Holds the advertisement list reply, whose entries are nested two levels under data, each keeping
 * just its Android image address.
 */
package com.dalribex.template.bean;

import java.util.List;

/**
 * 广告列表 (/advertisement/advertisementList): {code, data: {list: [{androidImgUrl}]}}.
 */
public class AdveriseBean {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * The only field each entry keeps; a missing value stays null.
             */
            private String androidImgUrl;

            public String getAndroidImgUrl() {
                return androidImgUrl;
            }
        }
    }
}
