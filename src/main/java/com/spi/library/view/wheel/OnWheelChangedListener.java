package com.spi.library.view.wheel;

import com.dalribex.template.widget.WheelView;

public interface OnWheelChangedListener {
    /**
     * Called when the wheel's current item changes, with the old and new item indexes.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
