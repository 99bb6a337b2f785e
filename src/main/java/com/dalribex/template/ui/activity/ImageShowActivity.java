/*
 * Shows a swipeable gallery of images whose URLs come from the intent's urls list, with a title
 * chosen by the flag extra and one indicator dot per image. onCreate reads the extras and builds
 * the views only when the list is non-empty. PhotoPagerAdapter creates one zoomable PhotoView per
 * page and loads it with Glide. PageChangeListener moves the enabled state from the previous dot
 * to the newly selected one, using currentPosition as the shared record of which dot is on.
 */
package com.dalribex.template.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.spi.library.view.gesture.PhotoView;

import java.util.List;

/**
 * 图片展示（网点实景，车辆实景）
 */
public class ImageShowActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = ImageShowActivity.class.getSimpleName();

    private TextView titleView;//标题
    private ImageView backView;//返回
    private ViewPager viewPager;
    private LinearLayout pointsLayout;

    private String flag;
    private List<String> urls;
    /**
     * Index of the dot that is currently enabled; starts at 0 to match the first dot, which
     * initViews enables.
     */
    private int currentPosition = 0;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show);

        setToolbarVisibility(View.GONE);

        flag = getIntent().getStringExtra("flag");
        urls = getIntent().getStringArrayListExtra("urls");

        // With no URLs the views are never bound, so no title text is set, no dots are added and
        // the pager gets no adapter.
        if (urls == null || urls.size() <= 0) {
            return;
        }
        initViews();
    }

    private void initViews() {
        pointsLayout = (LinearLayout) findViewById(R.id.llPoints);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        titleView = (TextView) findViewById(R.id.tv_title_top);
        backView = (ImageView) findViewById(R.id.iv_back);

        // Flags 1 and 2 select the two titles; any other value keeps the layout's own title text.
        if (flag.equals("1")) {
            titleView.setText("网点实景");
        } else if (flag.equals("2")) {
            titleView.setText("车辆实景");
        }
        backView.setImageDrawable(getResources().getDrawable(R.drawable.guanbi));
        backView.setOnClickListener(this);
        // One dot per URL, so child i of pointsLayout matches page i; onPageSelected depends on
        // this.
        for (int i = 0; i < urls.size(); i++) {
            // 创建圆点图
            ImageView point = new ImageView(this);
            // 设置圆点图标
            point.setBackgroundResource(R.drawable.point_selector);
            point.setEnabled(i == 0); // 第一张图默认选中
            // 创建一个LinearLayout.LayoutParams,绑定长宽
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Converts 10 dp to pixels for the current screen, for example 20 px at a density of
            // 2.0.
            int leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    getResources().getDisplayMetrics());
            params.leftMargin = leftMargin;
            // 将圆点图按布局参数添加到容器
            pointsLayout.addView(point, params);
        }

        // The adapter gets the application context, so its Glide loads are tied to that context
        // rather than to this activity.
        viewPager.setAdapter(new PhotoPagerAdapter(getApplicationContext(), urls));
        viewPager.addOnPageChangeListener(new PageChangeListener());
    }

    @Override public void onClick(View v) {
        // Only the back icon, which now shows the close drawable, is registered with this
        // listener.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Static, so it holds no reference to the activity; it keeps the URL list it was given, and
     * getCount follows that list's size.
     */
    static class PhotoPagerAdapter extends PagerAdapter {

        private final Context context;
        private final List<String> imageUrls;

        /**
         * @param imageUrls 图片Url集合
         */
        public PhotoPagerAdapter(Context context, List<String> imageUrls) {
            this.context = context;
            this.imageUrls = imageUrls;
        }

        @Override public int getCount() {
            return imageUrls.size();
        }

        /**
         * instantiateItem returns the page view itself as the key object, so an identity
         * comparison is enough.
         */
        @Override public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * 创建一个要展示的界面
         */
        public View createPage(ViewGroup container, int position) {
            // A new view is created every time a page is instantiated; no view is reused between
            // pages.
            PhotoView view = new PhotoView(context);
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Loads as a bitmap without a fade; the launcher icon shows while loading and when the
            // load fails.
            Glide.with(context).load(imageUrls.get(position)).asBitmap().dontAnimate().placeholder(R.mipmap.ic_launcher).error(
                    R.mipmap.ic_launcher).into(view);
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view that instantiateItem returned, so it can be removed directly.
            container.removeView((View) object);
        }

        @Override public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }
    }

    /**
     * 页面改变的监听
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override public void onPageScrollStateChanged(int state) {
        }

        @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override public void onPageSelected(int position) {
            // 当前页面选中时,切换背景
            // 释放上一个页面状态,切换当前页面状态
            pointsLayout.getChildAt(currentPosition).setEnabled(false); // 之前显示的
            pointsLayout.getChildAt(position).setEnabled(true);
            // Stored so the next page change knows which dot to turn off.
            currentPosition = position;
        }
    }
}
