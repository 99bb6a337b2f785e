/*
 * Models a response made of a code, a message and a data object whose list holds one entry per
 * vehicle, each with location, pricing, image, event and option fields, plus insurance and service
 * lists that share one entry type. All four classes implement Serializable and only hold values:
 * every getter returns its field and every setter overwrites it, with no checks, parsing or
 * initial values beyond isMust. Prices, coordinates and thresholds are kept as Strings, so any
 * arithmetic or comparison needs parsing by the caller, which must also handle null for fields
 * never set.
 */
package com.dalribex.template.bean;

import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared in any of the four Serializable classes, so the runtime derives
 * one from each class's shape, and adding or removing a field changes it and stops older
 * serialized copies from being read back.
 */
public class GetCanCarListBean implements Serializable {

    /**
     * code and message are plain Strings with no fixed set of values in this class; data stays
     * null until setData runs.
     */
    private String code;
    private DataBean data;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * DataBean carries the order flag and the vehicle list; it is static, so it can be created
     * without an outer GetCanCarListBean instance.
     */
    public static class DataBean implements Serializable {

        /**
         * isCanOrder is kept as a String, not a boolean, so its accepted values are decided
         * outside this class.
         */
        private String isCanOrder;
        /**
         * list is null until setList runs, and setList stores the given reference, so an empty
         * list and a missing one are distinct states for callers.
         */
        private List<ListBean> list;

        public void setIsCanOrder(String isCanOrder) {
            this.isCanOrder = isCanOrder;
        }

        public String getIsCanOrder() {
            return isCanOrder;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * ListBean describes one vehicle; its accessors appear in a different order from the field
         * declarations, and the nightMoney field is declared among the accessors further down.
         */
        public static class ListBean implements Serializable{

            private String carAddress;
            /**
             * maxContinuation is the only int field in ListBean, so it reads as 0 when never set,
             * while the String, list and route fields read as null.
             */
            private int maxContinuation;
            private String carType;
            //车牌号
            private String carNum;
            private String branchAddress;
            //车外部图
            private String pic1;
            /**
             * pic2 and pic3 follow pic1 as separate photo Strings rather than a list, so each slot
             * is set and read on its own.
             */
            private String pic2;
            private String pic3;
            //电量， 此参数为续航里程
            private String dianliang;
            //车内部图
            private String returnImg1;
            private String returnImg2;
            //车类
            private String categoryName;
            //品牌
            private String fullName;
            //描述
            private String introduction;

            //里程折扣开始时间
            private String nightStratTime;
            //里程折扣结束时间
            private String nightEndTime;
            private String vehiclePositionImgUrl;
            //车id
            private String id;
            //车分钟价格
            private String minutePrice;

            //日折扣金额,没用就列的是日条款里程数折扣后收取价格
            private String dayMilesDiscount;
            //门店经纬度
            private String branchPosition;
            //车经纬度
            private String latitude;
            /**
             * latitude and longitude are separate Strings for the vehicle, while branchPosition
             * keeps the branch position in one String whose format is set by whoever fills it.
             */
            private String longitude;
            //日折扣里程阀值
            private String nightMilesDiscount;
            //不计免赔
            private String nondeductiblePrice;
            //租金折扣日条款里程阀值内收取价格
            private String milesDiscountCost;
            //没有车照片时引入
            private String price;
            //车保额
            private String driverInsurancePrice;
            //夜间里程费金额
            private String nightRentPrice;
            //车最低消费
            private String minConsumption;
            //最低消费类型
            private String minConsumptionType;
            //里程费单价
            private String kmsPrice;
            //日最高费用
            private String fullDayMoney;
            //里程折扣之后费
            private String discountKmsPrice;
            /**
             * dayRentPrice sits beside fullDayMoney, nightRentPrice and the discount prices as
             * another independent String; nothing in this class links or computes one price from
             * another.
             */
            private String dayRentPrice;
            //分钟折扣之后费
            private String discountMinutePrice;
            //车辆编号
            private String sn;
            /**
             * insuranceList and serviceList both hold ServiceEnty items, so insurance and service
             * options share the same fields, including the isMust default.
             */
            private List<ServiceEnty> insuranceList;
            private List<ServiceEnty> serviceList;

            //车紧急编号
            private String carLife;
            /**
             * images is a single String next to pic1 to pic3 and the return images; how several
             * images would be packed into it is not defined here.
             */
            private String images;
            private String categoryId;
            //车类型图
            private String categoryImg;
            //获取是否开启活动
            private String isOpenEvent;
            //获取活动名称
            private String eventName;
            /**
             * walkDistance holds an object from the Baidu map SDK rather than a server string;
             * because it is not transient, Java serialization of a ListBean also writes it
             * whenever it is non-null.
             */
            private WalkingRouteResult walkDistance;
            //车辆colocy
            private String carColor;
            /**
             * The accessors below return and replace fields directly; none copy, trim or validate
             * values.
             */
            public int getMaxContinuation() {
                return maxContinuation;
            }
            public void setMaxContinuation(int maxContinuation) {
                this.maxContinuation = maxContinuation;
            }
            public String getDayMilesDiscount() {
                return dayMilesDiscount;
            }
            public void setDayMilesDiscount(String dayMilesDiscount) {
                this.dayMilesDiscount = dayMilesDiscount;
            }

            public String getNightMilesDiscount() {
                return nightMilesDiscount;
            }
            public void setNightMilesDiscount(String nightMilesDiscount) {
                this.nightMilesDiscount = nightMilesDiscount;
            }

            public String getMilesDiscountCost() {
                return milesDiscountCost;
            }
            public void setMilesDiscountCost(String milesDiscountCost) {
                this.milesDiscountCost = milesDiscountCost;
            }

            public String getReturnImg1() {
                return returnImg1;
            }
            public void setReturnImg1(String returnImg1) {
                this.returnImg1 = returnImg1;
            }
            public String getReturnImg2() {
                return returnImg2;
            }
            public void setReturnImg2(String returnImg2) {
                this.returnImg2 = returnImg2;
            }
            //门店所在经度
            public String getBranchPosition() {
                return branchPosition;
            }
            public void setBranchPosition(String branchPosition) {
                this.branchPosition = branchPosition;
            }
            //门店地址
            public String getBranchAddress() {
                return branchAddress;
            }
            public void setBranchAddress(String branchAddress) {
                this.branchAddress = branchAddress;
            }
            //车辆照片
            public String getPic1() {
                return pic1;
            }
            public void setPic1(String pic1) {
                this.pic1 = pic1;
            }
            //车辆照片
            public String getPic2() {
                return pic2;
            }
            public void setPic2(String pic2) {
                this.pic2 = pic2;
            }
            //车辆照片
            public String getPic3() {
                return pic3;
            }
            public void setPic3(String pic3) {
                this.pic3 = pic3;
            }
            //获取夜间结束时间
            public String getNightEndTime() {
                return nightEndTime;
            }
            public void setNightEndTime(String nightEndTime) {
                this.nightEndTime = nightEndTime;
            }
            //获取夜间开始时间
            public String getNightStratTime() {
                return nightStratTime;
            }
            public void setNightStratTime(String nightStratTime) {
                this.nightStratTime = nightStratTime;
            }
            public String getVehiclePositionImgUrl() {
                return vehiclePositionImgUrl;
            }
            public void setVehiclePositionImgUrl(String vehiclePositionImgUrl) {
                this.vehiclePositionImgUrl = vehiclePositionImgUrl;
            }
            //车编号
            public String getSn() {
                return sn;
            }
            public void setSn(String sn) {
                this.sn = sn;
            }
            public List<ServiceEnty> getInsuranceList() {
                return insuranceList;
            }
            public void setInsuranceList(List<ServiceEnty> insuranceList) {
                this.insuranceList = insuranceList;
            }

            public List<ServiceEnty> getServiceList() {
                return serviceList;
            }
            public void setServiceList(List<ServiceEnty> serviceList) {
                this.serviceList = serviceList;
            }
            //夜间里程金额
            public String getNightMoney() {
                return nightMoney;
            }
            public void setNightMoney(String nightMoney) {
                this.nightMoney = nightMoney;
            }
            /**
             * nightMoney is declared after its own accessors, which Java allows anywhere in the
             * class body; like nightRentPrice it is set and read on its own.
             */
            private String nightMoney;
            //日租金
            public String getFullDayMoney() {
                return fullDayMoney;
            }
            public void setFullDayMoney(String fullDayMoney) {
                this.fullDayMoney = fullDayMoney;
            }
            //车分钟费用
            public String getMinutePrice() {
                return minutePrice;
            }
            //车型
            public String getCarType() {
                return carType;
            }
            public void setCarType(String carType) {
                this.carType = carType;
            }

            /**
             * setMinutePrice is placed after getCarType, away from getMinutePrice, but still
             * writes the minutePrice field.
             */
            public void setMinutePrice(String minutePrice) {
                this.minutePrice = minutePrice;
            }
            //车里程费用
            public String getKmsPrice() {
                return kmsPrice;
            }
            //车折扣里程费用
            public String getDiscountKmsPrice() {
                return discountKmsPrice;
            }
            public void setDiscountKmsPrice(String discountKmsPrice) {
                this.discountKmsPrice = discountKmsPrice;
            }
            //车夜间里程
            public String getNightRentPrice() {
                return nightRentPrice;
            }
            public void setNightRentPrice(String nightRentPrice) {
                this.nightRentPrice = nightRentPrice;
            }
            public String getDayRentPrice() {
                return dayRentPrice;
            }
            public void setDayRentPrice(String dayRentPrice) {
                this.dayRentPrice = dayRentPrice;
            }
            //车折扣分钟
            public String getDiscountMinutePrice() {
                return discountMinutePrice;
            }
            public void setDiscountMinutePrice(String discountMinutePrice) {
                this.discountMinutePrice = discountMinutePrice;
            }
            /**
             * getWalkDistance returns the stored route object itself, so changes the caller makes
             * to it affect this ListBean.
             */
            public WalkingRouteResult getWalkDistance() {
                return walkDistance;
            }
            public void setWalkDistance(WalkingRouteResult walkDistance) {
                this.walkDistance = walkDistance;
            }

            /**
             * setKmsPrice is separated from getKmsPrice by other accessors and only overwrites
             * kmsPrice; discountKmsPrice is set on its own and not derived from it.
             */
            public void setKmsPrice(String kmsPrice) {
                this.kmsPrice = kmsPrice;
            }
            //车id
            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
            public String getPrice() {
                return price;
            }
            public void setPrice(String price) {
                this.price = price;
            }
            //车牌号
            public String getCarNum() {
                return carNum;
            }
            public void setCarNum(String carNum) {
                this.carNum = carNum;
            }
            /**
             * getImages and setImages move the single images String unchanged; nothing splits it
             * or fills pic1 to pic3 from it.
             */
            public String getImages() {
                return images;
            }
            public void setImages(String images) {
                this.images = images;
            }

            public String getCategoryId() {
                return categoryId;
            }
            public void setCategoryId(String categoryId) {
                this.categoryId = categoryId;
            }
            //车型
            public String getCategoryName() {
                return categoryName;
            }
            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }
            public String getFullName() {
                return fullName;
            }
            public void setFullName(String fullName) {
                this.fullName = fullName;
            }
            //车联系方式
            public String getCarLife() {
                return carLife;
            }
            public void setCarLife(String carLife) {
                this.carLife = carLife;
            }
            //车详情
            public String getIntroduction() {
                return introduction;
            }
            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }
            //车类型图
            public String getCategoryImg() {
                return categoryImg;
            }
            public void setCategoryImg(String categoryImg) {
                this.categoryImg = categoryImg;
            }
            /**
             * Both coordinates come back as the Strings they were set with, so map or distance
             * code must parse them and handle null.
             */
            public String getLatitude() {
                return latitude;
            }
            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }
            public String getLongitude() {
                return longitude;
            }
            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }
            //车电
            public String getDianliang() {
                return dianliang;
            }
            public void setDianliang(String dianliang) {
                this.dianliang = dianliang;
            }
            //获取是否开启活动
            public String getIsOpenEvent() {
                return isOpenEvent;
            }
            //获取车辆最低消费
            public String getMinConsumption() {
                return minConsumption;
            }
            public void setMinConsumption(String minConsumption) {
                this.minConsumption = minConsumption;
            }
            public String getMinConsumptionType() {
                return minConsumptionType;
            }
            public void setMinConsumptionType(String minConsumptionType) {
                this.minConsumptionType = minConsumptionType;
            }

            /**
             * setIsOpenEvent stores the flag as text, like isCanOrder, so the values meaning on or
             * off are decided outside this class.
             */
            public void setIsOpenEvent(String isOpenEvent) {
                this.isOpenEvent = isOpenEvent;
            }
            //获取活动名称
            public String getEventName() {
                return eventName;
            }
            public void setEventName(String eventName) {
                this.eventName = eventName;
            }

            public String getNondeductiblePrice() {
                return nondeductiblePrice;
            }
            public void setNondeductiblePrice(String nondeductiblePrice) {
                this.nondeductiblePrice = nondeductiblePrice;
            }

            public String getDriverInsurancePrice() {
                return driverInsurancePrice;
            }
            public void setDriverInsurancePrice(String driverInsurancePrice) {
                this.driverInsurancePrice = driverInsurancePrice;
            }
            //车辆地址
            public String getCarAddress() {
                return carAddress;
            }
            public void setCarAddress(String carAddress) {
                this.carAddress = carAddress;
            }

            /**
             * carColor is the last field of ListBean and, like the rest, stays null until
             * setCarColor runs.
             */
            public String getCarColor() {
                return carColor;
            }

            public void setCarColor(String carColor) {
                this.carColor = carColor;
            }
        }
    }

    /**
     * ServiceEnty is a static nested class of the outer response, not of ListBean, so it can be
     * built and serialized on its own; each instance holds one insurance or service option for a
     * vehicle.
     */
    public static class ServiceEnty implements Serializable{
        /**
         * The accessors come first here and the fields are declared below them, which has no
         * effect on behavior.
         */
        public String getChargingMode() {
            return chargingMode;
        }
        public void setChargingMode(String chargingMode) {
            this.chargingMode = chargingMode;
        }
        public String getId() {
            return id;
        }
        public void setId(String id) {
            this.id = id;
        }
        //保险名称
        public String getInsuranceName() {
            return insuranceName;
        }
        public void setInsuranceName(String insuranceName) {
            this.insuranceName = insuranceName;
        }
        public String getInsuranceType() {
            return insuranceType;
        }
        public void setInsuranceType(String insuranceType) {
            this.insuranceType = insuranceType;
        }
        //保险费用
        public String getInsuranceMoney() {
            return insuranceMoney;
        }
        public void setInsuranceMoney(String insuranceMoney) {
            this.insuranceMoney = insuranceMoney;
        }
        //保险说明
        public String getInsuranceUrl() {
            return insuranceUrl;
        }
        public void setInsuranceUrl(String insuranceUrl) {
            this.insuranceUrl = insuranceUrl;
        }
        //保险收费类型
        private String chargingMode;
        /**
         * id, insuranceType and insuranceMoney are Strings, so a money value must be parsed before
         * it is summed or compared.
         */
        private String id;
        //保险名称
        private String insuranceName;
        private String insuranceType;
        private String insuranceMoney;
        //保险说明
        private String insuranceUrl;
        /**
         * isShowInApp is a String flag while isMust is a primitive boolean, so the first can be
         * null and the second always has a value.
         */
        private String isShowInApp;
        /**
         * isMust starts as true, so an entry whose value is never set through setIsMust reports
         * true from getIsMust.
         */
        private boolean isMust=true;

        /**
         * The getter is named getIsMust rather than isIsMust, which matters to any tool that finds
         * properties by accessor name.
         */
        public boolean getIsMust() {
            return isMust;
        }
        public void setIsMust(boolean isMust) {
            this.isMust = isMust;
        }

        public String getIsShowInApp() {
            return isShowInApp;
        }

        /**
         * setIsShowInApp stores the flag text unchanged; reading it back before any call returns
         * null.
         */
        public void setIsShowInApp(String isShowInApp) {
            this.isShowInApp = isShowInApp;
        }
    }
}
