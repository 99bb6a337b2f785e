package com.dalribex.template.listener;

/**
 * Told of the coupon chosen on the coupon screen (through ListenerManager).
 */
public interface CouponSelectListener {

    /** The price after the coupon as a number, or "不使用优惠券" for no coupon. */
    void onCouponPriceSelected(String value);

    void onCouponMessage(String value);

    /** The id of the chosen coupon. */
    void onCouponIdSelected(String couponId);
}
