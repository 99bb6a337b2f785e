// Stand-in for the Baidu search SDK's RoutePlanSearch (the SDK is not served by any registry). A
// walking search answers with one straight line between the two points: its length is the
// great-circle distance and its time that length at a walking pace of 1.2 m/s. The answer reaches
// the listener later on the main thread, as the SDK delivers its answers.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Arrays;
import java.util.Collections;

public class RoutePlanSearch {

    private static final double WALKING_SPEED = 1.2;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        if (option.from == null || option.to == null) {
            return false;
        }
        LatLng from = option.from.location;
        LatLng to = option.to.location;
        int distance = (int) Math.round(DistanceUtil.getDistance(from, to));
        WalkingRouteLine line = new WalkingRouteLine(new RouteNode(from), new RouteNode(to),
                Collections.singletonList(new WalkingStep(Arrays.asList(from, to))),
                distance, (int) Math.round(distance / WALKING_SPEED));
        final WalkingRouteResult result = new WalkingRouteResult(Collections.singletonList(line));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetWalkingRouteResult(result);
                }
            }
        });
        return true;
    }
}
