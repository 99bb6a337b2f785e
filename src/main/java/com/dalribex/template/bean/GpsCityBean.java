package com.dalribex.template.bean;

/**
 * 定位城市 (/city/gpsCity): {code, data: {id, showname}}; code "10006" is a city without service.
 */
public class GpsCityBean {
    private String code;
    private DataEntity data;

    public String getCode() {
        return code;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String id;
        private String showname;

        public String getId() {
            return id;
        }

        public String getShowname() {
            return showname;
        }
    }
}
