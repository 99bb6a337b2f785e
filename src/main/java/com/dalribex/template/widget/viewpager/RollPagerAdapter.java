/*
 * Asks the subclass for each page's view, adds it to the pager's container and uses the view
 * itself as the page's key. Because the view is removed on destroy and every page answers
 * POSITION_NONE, the pager rebuilds all pages after a data change.
 */
package com.dalribex.template.widget.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages made by createItemView. Every page is made again on notifyDataSetChanged.
 */
public abstract class RollPagerAdapter extends PagerAdapter {

    public abstract View createItemView(ViewGroup container, int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createItemView(container, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
