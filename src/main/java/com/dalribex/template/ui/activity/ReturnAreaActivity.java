/*
 * Builds a map of the outlets where a car can be returned. onCreate puts a marker on the map for
 * each outlet that ParkCache holds. It then puts a car marker where the extras say the car is.
 * Last, it moves the map to one centre point at zoom 14. The centre is chosen in this order: the
 * car's position, then the device location that MyApplication keeps, then the first outlet. The
 * screen has no other state than the map view, which is released when the screen is destroyed.
 */
package com.dalribex.template.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.dalribex.template.MyApplication;
import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.FindParkinglotNewBean;
import com.dalribex.template.session.ParkCache;

/**
 * 还车区域: the outlets where a car can be returned (those the home map loaded last, ParkCache)
 * on a map, around the car when its position is given.
 */
public class ReturnAreaActivity extends BaseActivity {
    /**
     * Kept as a field so onDestroy can release the same map view that onCreate filled.
     */
    private MapView mapView;

    /**
     * The coordinates travel as text. If either one is empty or missing, the screen shows no car
     * marker.
     */
    public static void start(Activity activity, String lat, String lng, String vehicleId) {
        Intent intent = new Intent(activity, ReturnAreaActivity.class);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        intent.putExtra("vehicleId", vehicleId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_area);
        setToolbarVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title_top)).setText(R.string.trip_title_return_area);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mapView = (MapView) findViewById(R.id.map_view);
        BaiduMap baiduMap = mapView.getMap();
        // The first choice for the centre is the device location. It is null when no location is
        // known.
        LatLng centre = MyApplication.locationLatLng;
        for (FindParkinglotNewBean.DataBean park : ParkCache.load()) {
            // Each outlet gives its latitude and longitude as text, and both must parse as decimal
            // numbers.
            LatLng point = new LatLng(Double.parseDouble(park.getLatitude()), Double.parseDouble(park.getLongitude()));
            baiduMap.addOverlay(new MarkerOptions().position(point)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.trip_icon_park)));
            // Only the first outlet can become the centre. Example: if the location is null and
            // the outlets are A and B, the centre ends at A.
            centre = centre == null ? point : centre;
        }
        String lat = getIntent().getStringExtra("lat");
        String lng = getIntent().getStringExtra("lng");
        // Both extras must be non-empty. If they are, the car's position replaces any centre
        // chosen above.
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            centre = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
            baiduMap.addOverlay(new MarkerOptions().position(centre)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_car_location)));
        }
        // The centre is still null only when there is no location, no outlet and no car position.
        // Then the map keeps its default view.
        if (centre != null) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(centre).zoom(14).build()));
        }
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}
