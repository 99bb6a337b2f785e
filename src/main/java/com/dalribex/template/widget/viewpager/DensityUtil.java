/*
 * Converts dp to pixels by handing the value to the library's dp2px.
 */
package com.dalribex.template.widget.viewpager;

import android.content.Context;

class DensityUtil {
    static int dpToPx(Context context, float dp) {
        return com.spi.library.util.DensityUtil.dp2px(context, dp);
    }
}
