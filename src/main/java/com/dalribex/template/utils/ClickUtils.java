package com.dalribex.template.utils;

import android.app.Activity;
import android.os.Environment;
import android.os.SystemClock;

import java.io.File;

public class ClickUtils {
    private static final long MIN_CLICK_INTERVAL = 1000;
    private static int lastViewId;
    private static long lastClickTime;

    /**
     * True when the same view was clicked less than a second ago: the second click is dropped.
     */
    public static boolean isFastClick(int viewId) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = viewId == lastViewId && now - lastClickTime < MIN_CLICK_INTERVAL;
        lastViewId = viewId;
        lastClickTime = now;
        return fast;
    }

    /**
     * A new screen starts with no click remembered, so its first tap always counts.
     */
    public static void preventFastClick(Activity activity) {
        lastViewId = 0;
        lastClickTime = 0;
    }

    /**
     * A folder of the app on external storage, made if missing (subDir like "/apk").
     */
    public static File getStorageDir(String subDir) {
        File dir = new File(Environment.getExternalStorageDirectory(), "dalribex" + subDir);
        dir.mkdirs();
        return dir;
    }

    public static String formatMoney(String cost) {
        return AppUtils.formatMoney(cost == null || cost.isEmpty() ? 0 : Double.parseDouble(cost));
    }

    /**
     * Eleven digits starting with 1, the form of a mainland mobile number.
     */
    public static boolean isMobileNumber(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}
