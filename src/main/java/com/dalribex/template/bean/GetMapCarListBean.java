/*
 * Declares only empty nested types, so it holds no data.
 */
package com.dalribex.template.bean;

public class GetMapCarListBean {

    public static class DataBean {

        public static class ParkingListBean {
        }
    }
}
