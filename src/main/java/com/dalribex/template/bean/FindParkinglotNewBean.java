/*
 * Holds the outlets of a city: data is a plain list, each outlet with id, name, address text in
 * position, and coordinates as strings.
 */
package com.dalribex.template.bean;

import java.util.List;

/**
 * 城市车场 (cityId, isCoords): {code, data: [{id, name, position, latitude, longitude}]}.
 */
public class FindParkinglotNewBean {
    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One outlet (网点) on the map.
     */
    public static class DataBean {
        private String id;
        private String name;
        private String position;
        /**
         * Coordinates as text: Double.parseDouble("39.9") gives 39.9, and a null or empty value
         * throws, so check it before converting.
         */
        private String latitude;
        private String longitude;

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
    }
}
