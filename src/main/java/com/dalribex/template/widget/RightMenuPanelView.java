/*
 * Builds, in code, a vertical list of five centred text items, each at least 48dp tall and tagged
 * with its 1-based number. A tap hides the whole panel and hands the tag to the listener. The
 * find-car item's text and visibility follow setSpeakType, and the cancel item can be shown or
 * hidden on its own.
 */
package com.dalribex.template.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.template.R;
import com.spi.library.util.DensityUtil;

/**
 * The trip screen's right menu: 1 fault report, 2 find the car, 3 return area, 4 feedback,
 * 5 cancel the order; a tap reports the item's number.
 */
public class RightMenuPanelView extends LinearLayout implements View.OnClickListener {
    /**
     * Index i holds the item numbered i + 1, so items[1] is find car and items[4] is cancel order.
     */
    private final TextView[] items = new TextView[5];
    private MenuItemListener listener;

    public RightMenuPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int[] texts = {R.string.trip_fault, R.string.find_car_and_whistl, R.string.trip_area,
                R.string.trip_opinion, R.string.trip_cancel_order};
        for (int i = 0; i < items.length; i++) {
            items[i] = new TextView(context);
            items[i].setText(texts[i]);
            items[i].setGravity(Gravity.CENTER);
            items[i].setMinHeight(DensityUtil.dp2px(context, 48));
            // onClick reads this tag back as the number it reports; for example, the third item
            // reports 3.
            items[i].setTag(i + 1);
            items[i].setOnClickListener(this);
            addView(items[i], LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
    }

    public void setItemQuxiaoVisibility(int visibility) {
        items[4].setVisibility(visibility);
    }

    public void setOnMenuItemSelectedListener(MenuItemListener listener) {
        this.listener = listener;
    }

    /** "2" double flash, "3" horn; the find-car item hides for any other. */
    public void setSpeakType(String speakType) {
        items[1].setVisibility("2".equals(speakType) || "3".equals(speakType) ? VISIBLE : GONE);
        // Only "2" picks the double-flash text; "3" and any other value keep the horn text.
        items[1].setText("2".equals(speakType) ? R.string.find_car_and_double_flash : R.string.find_car_and_whistl);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void onClick(View v) {
        // The panel is hidden before the listener runs, so the listener may show it again.
        hide();
        // With no listener set, a tap only hides the panel.
        if (listener != null) {
            listener.onMenuItemSelected((Integer) v.getTag());
        }
    }

    public interface MenuItemListener {
        void onMenuItemSelected(int index);
    }
}
