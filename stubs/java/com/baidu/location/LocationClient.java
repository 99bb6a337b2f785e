// Stand-in for the Baidu location SDK's LocationClient (the SDK is not served by any registry).
// There is no GPS: after start() it reports a fix taken from three system properties, read
// afresh for every fix, so that a test (System.setProperty) or the start command (-D) can set
// them:
//   baidu.location.latitude   default 31.2304
//   baidu.location.longitude  default 121.4737
//   baidu.location.city       default 上海市
// The fix reaches the registered listeners on the main thread, as with the SDK: one soon after
// start(), then one every scan span (if that is 1000 ms or more) until stop(), and one after each
// requestLocation().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            report();
            if (started && option.scanSpan >= 1000) {
                mainHandler.postDelayed(this, option.scanSpan);
            }
        }
    };

    private final Runnable once = new Runnable() {
        @Override
        public void run() {
            report();
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            mainHandler.post(scan);
        }
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(scan);
        mainHandler.removeCallbacks(once);
    }

    /** Asks for one more fix; 0 when it will come, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        mainHandler.post(once);
        return 0;
    }

    private void report() {
        if (!started) {
            return;
        }
        BDLocation fix = new BDLocation(
                Double.parseDouble(System.getProperty("baidu.location.latitude", "31.2304")),
                Double.parseDouble(System.getProperty("baidu.location.longitude", "121.4737")),
                System.getProperty("baidu.location.city", "上海市"));
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(fix);
        }
    }
}
