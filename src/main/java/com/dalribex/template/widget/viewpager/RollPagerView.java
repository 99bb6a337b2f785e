/*
 * Stacks a ViewPager that fills the frame with an optional ShapeHintView along the bottom. The
 * dots are rebuilt from the adapter's page count whenever the adapter, the hint view or the
 * adapter's data changes, the last through the observer. A page-change listener keeps the selected
 * dot on the selected page.
 */
package com.dalribex.template.widget.viewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * A pager with a row of page dots over its bottom edge.
 */
public class RollPagerView extends FrameLayout {
    private final ViewPager viewPager;
    private ShapeHintView hintView;
    /**
     * Registered on the current adapter, so notifyDataSetChanged rebuilds the dots for the new
     * page count.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            initHint();
        }
    };

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null) {
                    hintView.setCurrent(position);
                }
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * null removes the dots.
     */
    public void setHintView(ShapeHintView hintView) {
        if (this.hintView != null) {
            removeView(this.hintView);
        }
        this.hintView = hintView;
        if (hintView != null) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            lp.bottomMargin = DensityUtil.dpToPx(getContext(), 8);
            addView(hintView, lp);
            initHint();
        }
    }

    public void setAdapter(RollPagerAdapter adapter) {
        // Unregisters from the old adapter, so its changes no longer rebuild these dots.
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().unregisterDataSetObserver(observer);
        }
        viewPager.setAdapter(adapter);
        adapter.registerDataSetObserver(observer);
        initHint();
    }

    private void initHint() {
        // Does nothing until both a hint view and an adapter exist, so the two setters may be
        // called in either order.
        if (hintView != null && viewPager.getAdapter() != null) {
            hintView.initView(viewPager.getAdapter().getCount());
            // Re-selects the pager's current page after initView, which selects the first dot.
            hintView.setCurrent(viewPager.getCurrentItem());
        }
    }
}
