/*
 * Draws a walking route as a single polyline on a Baidu map. setData flattens the route into the
 * shared points list. addToMap draws that list and keeps the returned Overlay in line,
 * removeFromMap erases it, and zoomToSpan fits the view to the same points. setData has to run
 * first, because the other three work only from points.
 */
package com.dalribex.template.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingStep;

import java.util.ArrayList;
import java.util.List;

/**
 * A walking route on the map: one line from the start through the steps' points to the end.
 */
public class WalkingRouteOverlay {
    private static final int ROUTE_COLOR = 0xAA1E88E5;

    private final BaiduMap baiduMap;
    private final List<LatLng> points = new ArrayList<>();
    private Overlay line;

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(WalkingRouteLine route) {
        // Clearing first makes a second setData replace the route instead of appending to it. The
        // line already drawn changes only on the next addToMap.
        points.clear();
        points.add(route.getStarting().getLocation());
        for (WalkingStep step : route.getAllStep()) {
            points.addAll(step.getWayPoints());
        }
        points.add(route.getTerminal().getLocation());
    }

    public void addToMap() {
        // Removing the previous line first stops repeated calls from stacking several polylines on
        // the map.
        removeFromMap();
        line = baiduMap.addOverlay(new PolylineOptions().points(points).color(ROUTE_COLOR).width(10));
    }

    public void removeFromMap() {
        if (line != null) {
            line.remove();
            line = null;
        }
    }

    /** Fits the map to the route. */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }
}
