// Stand-in for the Baidu search SDK's GeoCoder (the SDK is not served by any registry). It knows
// no streets: a reverse lookup answers with an address made from the point's coordinates,
// delivered to the listener later on the main thread, as the SDK delivers its answers.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

public class GeoCoder {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Frees the searcher: no answer reaches its listener after this. */
    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        listener = null;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng point = option.location;
        if (point == null) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(point,
                String.format(Locale.US, "北纬%.5f 东经%.5f", point.latitude, point.longitude));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }
}
