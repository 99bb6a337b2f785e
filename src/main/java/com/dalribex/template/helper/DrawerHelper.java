/*
 * Wires the activity's drawer layout to the user's mobile and the hotline: the constructor fills
 * the mobile text from UserSession and makes the hotline text start a call, and the other methods
 * open, close or toggle the start-side drawer through the stored layout. The constructor needs the
 * activity's views already inflated, since it finds each of them by id.
 */
package com.dalribex.template.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.session.UserSession;
import com.dalribex.template.utils.ToastUtils;

/**
 * The left drawer of the trip screen (drawer_layout): the user's mobile and the hotline.
 */
public class DrawerHelper {
    /**
     * Not final so that release can clear it; the drawer methods use only the stored layout, not
     * this field.
     */
    private Activity activity;
    private final DrawerLayout drawerLayout;

    public DrawerHelper(Activity activity) {
        this.activity = activity;
        drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        ((TextView) activity.findViewById(R.id.tv_drawer_mobile)).setText(UserSession.getMobile());
        activity.findViewById(R.id.tv_drawer_hotline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callCustomerService();
            }
        });
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    /** Opens the dialer with the hotline. */
    public void callCustomerService() {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in; no call starts until
            // the user confirms it.
            activity.startActivity(new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + UserSession.getConfig("customerHotline"))));
        } catch (Exception e) {
            // Any failure, such as no app handling the dial intent, ends in a toast asking the
            // user to dial the hotline by hand.
            ToastUtils.show(activity, "请手动拨打客服电话！");
        }
    }

    public void toggleDrawer() {
        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    public void release() {
        activity = null;
    }
}
