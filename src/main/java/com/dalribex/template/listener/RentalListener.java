package com.dalribex.template.listener;

import android.widget.ScrollView;

/**
 * The host of the car panel (TimeHomeRentalDialogFragment.setCallback): told of the panel's
 * scroll view once the panel's views exist.
 */
public interface RentalListener {

    void attachScrollView(ScrollView scrollView);
}
