/*
 * Read-only mapping of the nearby-parks reply. A code and message come with a list of DataBean
 * entries, one per park, each with its name, address and coordinates as text.
 */
package com.dalribex.template.bean;

import java.util.List;

/**
 * 附近车场 (/carRental/findParksByLnglat): {code, message, data: [{id, name, position,
 * latitude, longitude, vehicleNum}]}.
 */
public class OpenParkBean {
    private String code;
    private String message;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * May be null when nothing filled it; check it before iterating.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String position;
        /**
         * Latitude and longitude are strings, so a map position needs Double.parseDouble first.
         * For example "31.23" gives 31.23, while null throws NullPointerException and "" throws
         * NumberFormatException.
         */
        private String latitude;
        private String longitude;
        /**
         * A count carried as text; parse it with Integer.parseInt before comparing it with
         * numbers.
         */
        private String vehicleNum;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPosition() {
            return position;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getVehicleNum() {
            return vehicleNum;
        }
    }
}
