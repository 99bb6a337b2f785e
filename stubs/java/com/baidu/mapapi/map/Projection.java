// Stand-in for the Baidu map SDK's Projection: turns points into pixels of the map view and back,
// in spherical Mercator, where one unit is one pixel at zoom level 18 (as in Baidu's levels).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {

    private static final double RADIUS = 6378137;

    private final MapStatus status;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng point) {
        double scale = scale(status.zoom);
        return new Point((int) Math.round(width / 2.0 + (x(point.longitude) - x(status.target.longitude)) / scale),
                (int) Math.round(height / 2.0 - (y(point.latitude) - y(status.target.latitude)) / scale));
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = scale(status.zoom);
        double px = x(status.target.longitude) + (point.x - width / 2.0) * scale;
        double py = y(status.target.latitude) - (point.y - height / 2.0) * scale;
        return new LatLng(Math.toDegrees(2 * Math.atan(Math.exp(py / RADIUS)) - Math.PI / 2),
                Math.toDegrees(px / RADIUS));
    }

    static double x(double longitude) {
        return RADIUS * Math.toRadians(longitude);
    }

    static double y(double latitude) {
        return RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    /** Mercator units per pixel. */
    static double scale(float zoom) {
        return Math.pow(2, 18 - zoom);
    }

    /** Baidu's zoom levels run from 4 to 21. */
    static float clampZoom(float zoom) {
        return Math.max(4f, Math.min(21f, zoom));
    }
}
