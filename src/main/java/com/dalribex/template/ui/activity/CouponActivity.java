package com.dalribex.template.ui.activity;

/**
 * 优惠券 from the drawer: the coupon list without an order, to look at only.
 */
public class CouponActivity extends CouponSelectActivity {
}
