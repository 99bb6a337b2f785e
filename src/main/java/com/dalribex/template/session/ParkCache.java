/*
 * Stores the outlet list as JSON under the preference key "parkCache". It reads the list back with
 * Gson into the data list of FindParkinglotNewBean.
 */
package com.dalribex.template.session;

import android.text.TextUtils;

import com.dalribex.template.bean.FindParkinglotNewBean;
import com.dalribex.template.utils.PreferenceUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The city's outlet list as last loaded (JSON).
 */
public class ParkCache {

    public static void save(String json) {
        PreferenceUtils.getInstance().putString("parkCache", json);
    }

    /** The outlets saved last; empty when none were. */
    public static List<FindParkinglotNewBean.DataBean> load() {
        String json = PreferenceUtils.getInstance().getString("parkCache");
        // Empty stored text skips Gson. A missing bean or a missing data list then yields a new
        // empty list, so load never returns null.
        FindParkinglotNewBean bean = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, FindParkinglotNewBean.class);
        return bean == null || bean.getData() == null ? new ArrayList<FindParkinglotNewBean.DataBean>() : bean.getData();
    }
}
