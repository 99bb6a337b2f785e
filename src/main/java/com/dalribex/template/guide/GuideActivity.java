/*
 * Shows a four-page guide pager with matching dot indicators and a final button that opens
 * MainActivity2. onCreate inflates the pages into pageViews and attaches the adapter and page
 * listener, then collects the indicator views. The adapter and updateIndicator read both lists
 * later, and their positions line up one to one. The adapter uses each page's index as its key
 * object. Back key releases are swallowed, so enterApp, reached through GoInClickListener, is the
 * way forward.
 */
package com.dalribex.template.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalribex.template.R;
import com.dalribex.template.ui.activity.MainActivity2;
import com.dalribex.template.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity {
    private List<View> pageViews;
    private List<ImageView> indicators;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        initPages();
        initIndicators();
    }

    private void initIndicators() {
        indicators = new ArrayList<>();
        indicators.add(findViewById(R.id.iv_circle_one));
        indicators.add(findViewById(R.id.iv_circle_two));
        indicators.add(findViewById(R.id.iv_circle_three));
        indicators.add(findViewById(R.id.iv_circle_four));
    }

    private void initPages() {
        pageViews = new ArrayList<>();
        // Inflated with no parent, so each page is attached only when instantiateItem adds it to
        // the pager container.
        View step1View = LayoutInflater.from(this).inflate(R.layout.view_guide_step1, null, false);
        View step2View = LayoutInflater.from(this).inflate(R.layout.view_guide_step2, null, false);
        View step3View = LayoutInflater.from(this).inflate(R.layout.view_guide_step3, null, false);
        View step4View = LayoutInflater.from(this).inflate(R.layout.view_guide_step4, null, false);
        pageViews.add(step1View);
        pageViews.add(step2View);
        pageViews.add(step3View);
        pageViews.add(step4View);

        ViewPager pager = findViewById(R.id.vp_guide);
        pager.setAdapter(new GuidePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                updateIndicator(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Only the fourth page carries the enter button, which is looked up inside that page's own
        // view.
        step4View.findViewById(R.id.btn_go_in).setOnClickListener(GoInClickListener.create(this));
    }

    void enterApp(View v) {
        // The First_Install flag is stored as 1 before MainActivity2 starts, and finish() then
        // closes the guide so MainActivity2 does not return to it.
        PreferenceUtils.getInstance().putInt("First_Install", 1);
        startActivity(new Intent(this, MainActivity2.class));
        finish();
    }

    /**
     * The dots are hidden on the last page, which has the enter button. On the others every dot
     * is reset to grey first, so only the dot at position ends up blue.
     */
    private void updateIndicator(int position) {
        LinearLayout llCircle = findViewById(R.id.ll_circle);
        // Example: with four pages, position 3 hides the dot row, while position 1 greys all four
        // dots and then makes the second one blue.
        if (position == pageViews.size() - 1) {
            llCircle.setVisibility(View.GONE);
        } else {
            llCircle.setVisibility(View.VISIBLE);
            for (ImageView item : indicators) {
                item.setBackgroundResource(R.drawable.shape_point_grey);
            }
            // indicators must hold at least pageViews.size() - 1 entries; both lists have four, so
            // only positions 0 to 2 reach this index.
            indicators.get(position).setBackgroundResource(R.drawable.shape_point_blue);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key release, so the default back handling in
            // super.onKeyUp is skipped and the guide stays open.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    private class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // This works because instantiateItem returns the Integer position, whose string form
            // parses back to the page index.
            return view == pageViews.get(Integer.parseInt(o.toString()));
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return position;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(pageViews.get(position));
        }
    }
}
