// Stand-in for the Baidu map SDK's UiSettings. The stand-in map neither rotates nor tilts, so
// there is nothing to turn off.
package com.baidu.mapapi.map;

public final class UiSettings {

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
    }
}
