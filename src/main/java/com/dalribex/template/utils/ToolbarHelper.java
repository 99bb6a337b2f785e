/*
 * Builds a vertical LinearLayout that holds a Toolbar above the screen's inflated layout, for the
 * screen to use as its content view. The Toolbar takes the theme's action bar height and the main
 * colour; the screen layout gets the remaining height through its weight.
 */
package com.dalribex.template.utils;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dalribex.template.R;

/**
 * Puts the common title bar (a Toolbar) above a screen's layout.
 */
public class ToolbarHelper {
    private final LinearLayout contentView;
    private final Toolbar toolbar;

    public ToolbarHelper(AppCompatActivity activity, int layoutId) {
        contentView = new LinearLayout(activity);
        contentView.setOrientation(LinearLayout.VERTICAL);
        toolbar = new Toolbar(activity);
        toolbar.setBackgroundColor(activity.getResources().getColor(R.color.main_color));
        TypedValue height = new TypedValue();
        // Reads the theme's actionBarSize; complexToDimensionPixelSize below turns that dimension
        // into pixels for the Toolbar's height.
        activity.getTheme().resolveAttribute(R.attr.actionBarSize, height, true);
        contentView.addView(toolbar, LinearLayout.LayoutParams.MATCH_PARENT,
                TypedValue.complexToDimensionPixelSize(height.data, activity.getResources().getDisplayMetrics()));
        // Inflated against contentView without attaching, so its own layout params are parsed;
        // they are then replaced by height 0 and weight 1, so it fills the space under the
        // Toolbar.
        View layout = LayoutInflater.from(activity).inflate(layoutId, contentView, false);
        contentView.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Every screen passes View.GONE here: its layout carries its own title bar, so the common one
     * is hidden.
     */
    public void setVisibility(int visibility) {
        toolbar.setVisibility(visibility);
    }
}
