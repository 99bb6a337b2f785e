// Stand-in for the Baidu map SDK's Overlay: something the map keeps until it is removed.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {

    BaiduMap map;
    Bundle extraInfo;

    public void remove() {
        if (map != null) {
            map.remove(this);
        }
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
