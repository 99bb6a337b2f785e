// Stand-in for the Baidu map SDK's MapStatusUpdate: a new status, or a box that the map fits.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {

    private final MapStatus status;
    private final LatLngBounds bounds;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds) {
        this.status = status;
        this.bounds = bounds;
    }

    /** The status that follows the current one on a map of the given size in pixels. */
    MapStatus apply(MapStatus current, int width, int height) {
        if (bounds == null) {
            return new MapStatus(status.target != null ? status.target : current.target,
                    Projection.clampZoom(Float.isNaN(status.zoom) ? current.zoom : status.zoom));
        }
        LatLng centre = bounds.getCenter();
        if (width <= 0 || height <= 0) {
            return new MapStatus(centre, current.zoom);
        }
        double spanX = Projection.x(bounds.northeast.longitude) - Projection.x(bounds.southwest.longitude);
        double spanY = Projection.y(bounds.northeast.latitude) - Projection.y(bounds.southwest.latitude);
        double unitsPerPixel = Math.max(spanX / width, spanY / height);
        return new MapStatus(centre, Projection.clampZoom((float) (18 - Math.log(unitsPerPixel) / Math.log(2))));
    }
}
