package com.spi.library;

import android.view.View;

/**
 * The two steps every screen goes through after its layout is set: look up its views, then fill
 * them.
 */
public interface BaseView {
    void initData();

    void bindView(View v);
}
