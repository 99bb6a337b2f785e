package com.dalribex.template;

import com.baidu.mapapi.model.LatLng;
import com.dalribex.template.utils.PreferenceUtils;
import com.spi.library.AppConfig;

import java.util.List;

import commonlibrary.application.BaseApplication;
import commonlibrary.config.ApiConfig;

/**
 * The application: values the screens hand to each other while the app runs. The backend address
 * defaults to the string resource base_url unless it was set before start.
 */
public class MyApplication extends BaseApplication {

    public static MyApplication instance;
    public static String headImageUrl;
    public static boolean authenticated;
    public static boolean isWechatPaying;
    public static boolean wxPayFlag;
    public static String wxPayOrderId;
    public static LatLng locationLatLng;
    public static String locationCity;
    public static String guideFlag;
    public static List<String> parkImageUrls;
    public static String carAddress;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (AppConfig.baseUrl == null) {
            ApiConfig.setBaseUrl(getString(R.string.base_url));
        }
        // The addresses that the debug screen SetUrlActivity keeps.
        if (AppConfig.debug && !PreferenceUtils.getInstance().getString("baseUrl").isEmpty()) {
            ApiConfig.setBaseUrl(PreferenceUtils.getInstance().getString("baseUrl"));
            ApiConfig.imageBaseUrl = PreferenceUtils.getInstance().getString("imageBaseUrl");
        }
    }
}
