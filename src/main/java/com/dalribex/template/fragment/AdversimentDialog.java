/*
 * A dialog fragment that pages through ad images with a ViewPager. newInstance hands it the host
 * activity and the ad list, hasShown looks it up by its tag, and showDialog adds it under that
 * same tag. Each page is a new ImageView that Glide fills from the image base URL plus the ad's
 * relative Android image path. The pager builds and drops pages as the user swipes.
 */
package com.dalribex.template.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalribex.template.R;
import com.dalribex.template.bean.AdveriseBean;

import commonlibrary.config.ApiConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠活动: the ads' pictures to swipe through over the home screen, closed by its button. One is
 * shown at a time.
 */
public class AdversimentDialog extends DialogFragment {
    /**
     * The same tag is used both to add the dialog and to look it up in hasShown, so the two must
     * stay in step.
     */
    private static final String TAG = "AdversimentDialog";
    /**
     * The host activity from newInstance; hasShown reads its fragment manager, so newInstance must
     * run first.
     */
    private FragmentActivity activity;
    /**
     * Starts empty, and newInstance replaces it with the caller's list by reference rather than by
     * copy.
     */
    private List<AdveriseBean.DataBean.ListBean> ads = new ArrayList<>();

    /**
     * The activity must be a FragmentActivity or the cast throws ClassCastException.
     */
    public static AdversimentDialog newInstance(Activity activity, List<AdveriseBean.DataBean.ListBean> ads) {
        AdversimentDialog dialog = new AdversimentDialog();
        dialog.activity = (FragmentActivity) activity;
        dialog.ads = ads;
        return dialog;
    }

    /** Whether an ad dialog is already on the screen. */
    public boolean hasShown() {
        // True when a fragment under this tag is already in the activity's manager, so a caller
        // can skip showing a second one.
        return activity.getSupportFragmentManager().findFragmentByTag(TAG) != null;
    }

    /**
     * Shows the given dialog, not necessarily this one, under the shared tag so that hasShown can
     * find it afterwards.
     */
    public void showDialog(Activity activity, AdversimentDialog dialog) {
        dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), TAG);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature is requested before the content view is returned, so the dialog shows
        // no title bar.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background, so only the inflated layout is drawn and not the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.dialog_advertisement, container, false);
        ((ViewPager) view.findViewById(R.id.vp_advertisement)).setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The page count follows the list; an empty list gives no pages, and a null list
                // would throw here.
                return ads.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is its own ImageView, so a view matches only itself.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // A fresh view for each page; nothing reuses views across instantiateItem calls.
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The URL is the plain join of the base URL and the ad's path, with no separator
                // added, so one of the two must supply the slash. Glide.with(this fragment) ties
                // the load to the dialog's lifecycle, and car_def shows until the image arrives.
                Glide.with(AdversimentDialog.this).load(ApiConfig.imageBaseUrl + ads.get(position).getAndroidImgUrl())
                        .placeholder(R.drawable.car_def).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the page the pager no longer keeps, undoing the addView in
                // instantiateItem.
                container.removeView((View) object);
            }
        });
        view.findViewById(R.id.iv_advertisement_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog, so a later hasShown call no longer finds it under the tag.
                dismiss();
            }
        });
        return view;
    }
}
