/*
 * Page indicator dot that overrides ShapeHintView's two drawable hooks with drawables that differ
 * only in fill color: normalColor when unselected and selectedColor when selected.
 */
package com.dalribex.template.widget.viewpager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class ColorDotView extends ShapeHintView {

    private int normalColor;
    private int selectedColor;

    public ColorDotView(Context context, int normalColor, int selectedColor) {
        super(context);
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }

    @Override
    public Drawable createNormalDrawable() {
        // An 8dp square with a 4dp corner radius, half its side, so the dot is drawn as a circle;
        // its pixel size depends on screen density.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(normalColor);
        gd.setCornerRadius(DensityUtil.dpToPx(getContext(), 4.0F));
        gd.setSize(DensityUtil.dpToPx(getContext(), 8.0F), DensityUtil.dpToPx(getContext(), 8.0F));
        return gd;
    }

    @Override
    public Drawable createSelectedDrawable() {
        // Uses the same shape as the normal dot, so switching selection changes only the color.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(selectedColor);
        gd.setCornerRadius(DensityUtil.dpToPx(getContext(), 4.0F));
        gd.setSize(DensityUtil.dpToPx(getContext(), 8.0F), DensityUtil.dpToPx(getContext(), 8.0F));
        return gd;
    }
}
