package com.dalribex.template.utils;

import android.content.Context;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.dalribex.template.R;
import com.dalribex.template.bean.ControlOrderCarBean;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {

    /**
     * The first request id of a screen that numbers its requests from a base; far above the fixed
     * ids the other screens use.
     */
    public static int getActionIdBase() {
        return 0x100000;
    }

    public static int getBackIndicator() {
        return R.drawable.btn_back;
    }

    /**
     * Epoch milliseconds (as text) in the given pattern; text that is not a number comes back
     * unchanged.
     */
    public static String formatTime(String millis, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(millis.trim())));
        } catch (RuntimeException e) {
            return millis;
        }
    }

    public static String formatTime(String millis) {
        return formatTime(millis, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatDate(String millis) {
        return formatTime(millis, "yyyy-MM-dd");
    }

    public static String convertDate(String millis) {
        return formatDate(millis);
    }

    /**
     * Two decimals, e.g. 7.5 gives "7.50".
     */
    public static String formatMoney(double money) {
        return new DecimalFormat("0.00").format(money);
    }

    /**
     * Minutes as hours and minutes, e.g. 75 gives "1小时15分钟".
     */
    public static String formatMinutes(int minutes) {
        return minutes < 60 ? minutes + "分钟" : minutes / 60 + "小时" + minutes % 60 + "分钟";
    }

    /**
     * A car command the server refused for a reason the user can act on (codes from 10003 up) is
     * shown as a warning; a failed request (10001 parameters, 10002 token) as an error.
     */
    public static boolean isWarningCode(ControlOrderCarBean bean) {
        return bean.getCode() != null && bean.getCode().compareTo("10003") >= 0;
    }

    /**
     * True when the screen has on-screen navigation keys, which cover the bottom of a popup.
     */
    public static boolean needsBottomPadding(Context context) {
        return !ViewConfiguration.get(context).hasPermanentMenuKey()
                && !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    }
}
