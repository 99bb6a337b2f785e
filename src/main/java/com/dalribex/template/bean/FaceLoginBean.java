/*
 * Holds the face login status reply: result and msg give the outcome, and rows.customer the
 * customer's profile. Every customer field is a String, counts and balances included, so parse
 * them before arithmetic. When rows or customer is absent the getters return null, so check each
 * level before reading the profile.
 */
package com.dalribex.template.bean;

/**
 * 刷脸登录结果 (aliyun/facerecognition/getFaceRecognitionStatus): {result, msg,
 * rows: {customer: {...}}}; login copies the customer into an SmsLoginedBean.
 */
public class FaceLoginBean {
    private String result;
    private String msg;
    private RowsBean rows;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public RowsBean getRows() {
        return rows;
    }

    public static class RowsBean {
        private CustomerBean customer;

        public CustomerBean getCustomer() {
            return customer;
        }

        public static class CustomerBean {
            /**
             * auditstatus and identityapprove are text codes, so compare them as strings.
             */
            private String auditstatus;
            private String companyName;
            /**
             * couponsize and messagesize are counts sent as text: Integer.parseInt("3") gives 3
             * and throws on null or empty.
             */
            private String couponsize;
            private String emissions;
            private String fuel;
            private String gender;
            private String id;
            private String identityapprove;
            private String imgpath;
            private String integrate;
            /**
             * isCompany and isNew are text flags, unlike the boolean isnew of
             * CheckNewCustomerBean.
             */
            private String isCompany;
            private String isNew;
            private String mobile;
            private String messagesize;
            private String name;
            private String totalRentHours;
            /**
             * Balance as text; parse it before comparing, because as strings "10" sorts before
             * "9".
             */
            private String remainmoney;
            private String username;

            public String getAuditstatus() {
                return auditstatus;
            }

            public String getCompanyName() {
                return companyName;
            }

            public String getCouponsize() {
                return couponsize;
            }

            public String getEmissions() {
                return emissions;
            }

            public String getFuel() {
                return fuel;
            }

            public String getGender() {
                return gender;
            }

            public String getId() {
                return id;
            }

            public String getIdentityapprove() {
                return identityapprove;
            }

            public String getImgpath() {
                return imgpath;
            }

            public String getIntegrate() {
                return integrate;
            }

            public String getIsCompany() {
                return isCompany;
            }

            public String getIsNew() {
                return isNew;
            }

            public String getMobile() {
                return mobile;
            }

            public String getMessagesize() {
                return messagesize;
            }

            public String getName() {
                return name;
            }

            public String getTotalRentHours() {
                return totalRentHours;
            }

            public String getRemainmoney() {
                return remainmoney;
            }

            public String getUsername() {
                return username;
            }
        }
    }
}
