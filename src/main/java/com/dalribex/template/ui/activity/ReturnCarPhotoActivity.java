package com.dalribex.template.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.dalribex.template.R;

/**
 * 还车拍照: the same two photos after the car is returned, kept in the "returncarphoto" cache; then
 * the order is paid.
 */
public class ReturnCarPhotoActivity extends FindCarPhotoActivity {

    public static void start(Activity activity, String orderId) {
        Intent intent = new Intent(activity, ReturnCarPhotoActivity.class);
        intent.putExtra("orderId", orderId);
        activity.startActivity(intent);
    }

    @Override
    protected String cacheName() {
        return "returncarphoto";
    }

    @Override
    protected int titleRes() {
        return R.string.trip_title_return_photo;
    }

    @Override
    protected void onPhotosTaken() {
        OrderPayActivity.start(this, orderId);
        finish();
    }
}
