package com.dalribex.template.manager;

import com.dalribex.template.listener.CouponSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the coupon screen's choice to the screens registered for it (the order screen).
 */
public class ListenerManager {

    private static final ListenerManager instance = new ListenerManager();
    private final List<CouponSelectListener> listeners = new ArrayList<>();

    public static ListenerManager getInstance() {
        return instance;
    }

    public void register(CouponSelectListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(CouponSelectListener listener) {
        listeners.remove(listener);
    }

    /** An empty couponId with the price "不使用优惠券" means no coupon. */
    public void sendCouponSelected(String couponId, String price) {
        for (CouponSelectListener listener : new ArrayList<>(listeners)) {
            listener.onCouponIdSelected(couponId);
            listener.onCouponPriceSelected(price);
        }
    }
}
