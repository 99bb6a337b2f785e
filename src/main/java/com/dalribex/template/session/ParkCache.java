package com.dalribex.template.session;

import com.dalribex.template.utils.PreferenceUtils;

/**
 * The city's outlet list as last loaded (JSON).
 */
public class ParkCache {

    public static void save(String json) {
        PreferenceUtils.getInstance().putString("parkCache", json);
    }

    /** The JSON saved last ("" when none). */
    public static String load() {
        return PreferenceUtils.getInstance().getString("parkCache");
    }
}
