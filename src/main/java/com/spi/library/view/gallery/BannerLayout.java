package com.spi.library.view.gallery;

/**
 * Only the page listener of the banner is used by the app.
 */
public class BannerLayout {
    public interface OnPageChangeListener {
        void onPageChangeListener(int position);
    }
}
