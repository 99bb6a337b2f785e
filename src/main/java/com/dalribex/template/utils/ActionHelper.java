package com.dalribex.template.utils;

import android.app.Activity;
import android.content.Intent;

import com.dalribex.template.ui.activity.UserInfoActivity;
import com.spi.library.dialog.ConfirmDialog;

/**
 * The dialog shown when the server refuses a rental because the customer is not yet verified or
 * has no deposit (10008): it leads to the profile, where both are done.
 */
public class ActionHelper {

    private static final ActionHelper instance = new ActionHelper();

    public static ActionHelper getInstance() {
        return instance;
    }

    public void handle(final Activity activity) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage("用车前请先完成实名认证并交纳保证金");
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("去完成", new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onClick() {
                activity.startActivity(new Intent(activity, UserInfoActivity.class));
            }
        });
        dialog.show();
    }

    public void showActionDialog(Activity activity) {
        handle(activity);
    }
}
