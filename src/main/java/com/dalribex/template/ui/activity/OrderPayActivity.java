package com.dalribex.template.ui.activity;

import android.app.Activity;

/**
 * Paying an order that the trip screen hands on: the order screen shows the priced order and
 * pays it. The trip screen also uses this class as the key of that jump.
 */
final class OrderPayActivity {

    static void start(Activity activity, String orderId) {
        OrderDetailNewActivity.start(activity, orderId, false);
    }
}
