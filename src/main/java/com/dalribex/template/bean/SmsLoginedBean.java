/*
 * The logged-in customer record from the SMS login reply. Unlike the other reply beans it has
 * setters throughout, so a DataBean can be built in code and wrapped via setData, which is how the
 * face-login path produces the same shape. Every field in DataBean, including counts and money, is
 * a String.
 */
package com.dalribex.template.bean;

/**
 * 短信登录 (/customer/smsLogin): {code, message, data: {...}}; face login fills one from
 * FaceLoginBean.
 */
public class SmsLoginedBean {
    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The only setter on the outer class. An instance built in code and filled only through this
     * has a null code and message, so tests on getCode() see null.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Profile, verification, company and account totals for one customer, all held as text so any
     * value from the reply fits without conversion errors.
     */
    public static class DataBean {
        private String id;
        private String username;
        private String name;
        private String mobile;
        private String gender;
        private String imgpath;
        /**
         * Same name and type as MemberUserInfoBean's field of the same name; compare it as text,
         * e.g. "1".equals(...), which is false for null.
         */
        private String identityapprove;
        private String auditstatus;
        /**
         * A String flag; test it with equals on a literal so a null value does not throw.
         */
        private String isCompany;
        private String companyName;
        /**
         * Another String flag; null when neither the reply nor setIsNew filled it.
         */
        private String isNew;
        /**
         * A count held as text, like messagesize below. Integer.parseInt("3") gives 3, while null
         * or "" throws, so guard before parsing.
         */
        private String couponsize;
        private String messagesize;
        /**
         * Points as text; parse before adding or comparing.
         */
        private String integrate;
        /**
         * A money amount as text. Use BigDecimal or a double parse before arithmetic, and format
         * again for display.
         */
        private String remainmoney;
        /**
         * An hours total as text. "12.5" needs Double.parseDouble, not Integer.parseInt, which
         * throws on a decimal point.
         */
        private String totalRentHours;
        private String emissions;
        /**
         * This and emissions are free text; nothing here checks their unit or format.
         */
        private String fuel;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getImgpath() {
            return imgpath;
        }

        public void setImgpath(String imgpath) {
            this.imgpath = imgpath;
        }

        public String getIdentityapprove() {
            return identityapprove;
        }

        public void setIdentityapprove(String identityapprove) {
            this.identityapprove = identityapprove;
        }

        public String getAuditstatus() {
            return auditstatus;
        }

        public void setAuditstatus(String auditstatus) {
            this.auditstatus = auditstatus;
        }

        public String getIsCompany() {
            return isCompany;
        }

        public void setIsCompany(String isCompany) {
            this.isCompany = isCompany;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getIsNew() {
            return isNew;
        }

        public void setIsNew(String isNew) {
            this.isNew = isNew;
        }

        public String getCouponsize() {
            return couponsize;
        }

        public void setCouponsize(String couponsize) {
            this.couponsize = couponsize;
        }

        public String getMessagesize() {
            return messagesize;
        }

        public void setMessagesize(String messagesize) {
            this.messagesize = messagesize;
        }

        public String getIntegrate() {
            return integrate;
        }

        public void setIntegrate(String integrate) {
            this.integrate = integrate;
        }

        public String getRemainmoney() {
            return remainmoney;
        }

        public void setRemainmoney(String remainmoney) {
            this.remainmoney = remainmoney;
        }

        public String getTotalRentHours() {
            return totalRentHours;
        }

        public void setTotalRentHours(String totalRentHours) {
            this.totalRentHours = totalRentHours;
        }

        public String getEmissions() {
            return emissions;
        }

        public void setEmissions(String emissions) {
            this.emissions = emissions;
        }

        public String getFuel() {
            return fuel;
        }

        public void setFuel(String fuel) {
            this.fuel = fuel;
        }
    }
}
