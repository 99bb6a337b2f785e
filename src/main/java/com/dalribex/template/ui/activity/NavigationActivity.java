package com.dalribex.template.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.dalribex.template.R;
import com.dalribex.template.utils.ToastUtils;

/**
 * 导航: hands the car's position to a map app (a geo: point); no screen of its own.
 */
public final class NavigationActivity {

    public static void start(Activity activity, String lat, String lng) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng
                + "(" + Uri.encode("车辆位置") + ")"));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(activity, activity.getString(R.string.trip_no_map_app));
        }
    }
}
