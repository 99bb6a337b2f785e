/*
 * Converts sp to pixels by the font-scaled density. For example, 14 sp at a density of 2.0 gives
 * 28 px.
 */
package com.dalribex.template.utils;

import android.content.Context;

public class DensityUtils {
    public static float sp2px(Context context, float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }
}
