/*
 * Wraps one private SharedPreferences file named "app", reached through the application instance,
 * behind a single shared object. Each call looks the file up again. Writes go through apply(), so
 * they are saved to disk asynchronously while reads see them at once.
 */
package com.dalribex.template.utils;

import android.content.Context;
import android.content.SharedPreferences;

import commonlibrary.application.BaseApplication;

/**
 * The app's stored values (one preferences file, shared with UserSession). A missing string reads
 * as "".
 */
public class PreferenceUtils {

    private static final PreferenceUtils instance = new PreferenceUtils();

    public static PreferenceUtils getInstance() {
        return instance;
    }

    public SharedPreferences preferences() {
        return BaseApplication.getInstance().getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences().getString(key, "");
    }

    public void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }
}
