/*
 * A centred horizontal row of ImageViews, one per page. initView rebuilds the row and setCurrent
 * moves the selection. Each call takes fresh drawables from the subclass.
 */
package com.dalribex.template.widget.viewpager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of page dots; the subclass draws the normal and the selected dot.
 */
public abstract class ShapeHintView extends LinearLayout {
    /**
     * Starts empty, so setCurrent before initView returns without touching anything.
     */
    private ImageView[] dots = new ImageView[0];
    private int current;

    public ShapeHintView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public abstract Drawable createNormalDrawable();

    public abstract Drawable createSelectedDrawable();

    /**
     * One dot per page; the first is selected.
     */
    public void initView(int length) {
        removeAllViews();
        dots = new ImageView[length];
        int gap = DensityUtil.dpToPx(getContext(), 4);
        for (int i = 0; i < length; i++) {
            dots[i] = new ImageView(getContext());
            dots[i].setPadding(gap, 0, gap, 0);
            dots[i].setImageDrawable(createNormalDrawable());
            addView(dots[i]);
        }
        current = 0;
        setCurrent(0);
    }

    public void setCurrent(int position) {
        // Out-of-range positions are ignored; with three dots, for example, 3 is dropped, so a
        // stale page number cannot index past the row.
        if (position < 0 || position >= dots.length) {
            return;
        }
        // The old dot is cleared before the new one is marked, so when both are the same dot it
        // ends up selected.
        dots[current].setImageDrawable(createNormalDrawable());
        dots[position].setImageDrawable(createSelectedDrawable());
        current = position;
    }
}
