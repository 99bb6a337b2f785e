/*
 * Holds the reply for the order in progress: code and message give the status, and data describes
 * the car, its photos, location, cost and timers. Every field, including lat, lng and cost, is a
 * String, so callers parse numbers themselves and must allow for null or empty values. There are
 * no setters, so values come only from parsing the reply.
 */
package com.dalribex.template.bean;

/**
 * 进行中订单 (/order/autoUseCarAndCharging): {code, message, data: {...}}. Times are ms and
 * timespans minutes, all as strings; orderState "0" means charging is running.
 */
public class AutoUseCarAndChargingBean {
    private String code;
    private String message;
    private DataEntity data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * Parking photo addresses, with the return photos below; any photo absent from the reply
         * stays null.
         */
        private String parkingPic1;
        private String parkingPic2;
        private String parkingPic3;
        private String returnPic;
        private String returnImg1;
        private String returnImg2;
        private String speakType;
        private String vehicleId;
        /**
         * Latitude and longitude as text; Double.parseDouble turns "31.2" into 31.2 but throws on
         * null or on text that is not a number.
         */
        private String lat;
        private String lng;
        /**
         * Compared as text, so test it with "0".equals(orderState), which also handles a null
         * value.
         */
        private String orderState;
        private String cost;
        /**
         * End times in ms as text. A countdown is the end time minus the current time: an end of
         * 1,000,000 read at 940,000 leaves 60,000 ms, one minute.
         */
        private String remainingChargeEndTime;
        private String remainingUnpayEndTime;
        private String rentPosition;
        private String vehileModePic;
        private String vehicleMode;
        private String plateNo;
        private String orderTime;
        private String chargingTime;
        /**
         * Timespans in minutes as text, so "90" is an hour and a half.
         */
        private String unpayTimespan;
        private String chargingTimespan;

        public String getParkingPic1() {
            return parkingPic1;
        }

        public String getParkingPic2() {
            return parkingPic2;
        }

        public String getParkingPic3() {
            return parkingPic3;
        }

        public String getReturnPic() {
            return returnPic;
        }

        public String getReturnImg1() {
            return returnImg1;
        }

        public String getReturnImg2() {
            return returnImg2;
        }

        public String getSpeakType() {
            return speakType;
        }

        public String getVehicleId() {
            return vehicleId;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getOrderState() {
            return orderState;
        }

        public String getCost() {
            return cost;
        }

        public String getRemainingChargeEndTime() {
            return remainingChargeEndTime;
        }

        public String getRemainingUnpayEndTime() {
            return remainingUnpayEndTime;
        }

        public String getRentPosition() {
            return rentPosition;
        }

        public String getVehileModePic() {
            return vehileModePic;
        }

        public String getVehicleMode() {
            return vehicleMode;
        }

        public String getPlateNo() {
            return plateNo;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public String getChargingTime() {
            return chargingTime;
        }

        public String getUnpayTimespan() {
            return unpayTimespan;
        }

        public String getChargingTimespan() {
            return chargingTimespan;
        }
    }
}
