package com.dalribex.template.bean;

import java.util.List;

/**
 * 城市可租车辆 (/vehicle/canRentCarsNew): {code, data: [{id, branchId, latitude, longitude}]}.
 */
public class CanRentCarsBean {
    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One car on the map; branchId is the outlet the car stands at.
     */
    public static class DataBean {
        private String id;
        private String branchId;
        private String latitude;
        private String longitude;

        public String getId() {
            return id;
        }

        public String getBranchId() {
            return branchId;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
