/*
 * Shows a rental panel for nearby cars: a paged row of car cards, a price table for the selected
 * car with discounted and list prices, a grid of insurance and service options, and an order
 * button on each card. The host supplies the cars through updateVehicles, and onCreateView binds
 * views and shows the first car. Every selection path (pager page change, banner page change, item
 * selection) stores the car, tells MapHelper and calls bindVehicle, which redraws the panel and
 * posts image lists on EventBus. The order button calls submitOrder, which sends selectedVehicleId
 * and the collected insurance ids; the reply returns to onResponse under action id 3.
 */
package com.dalribex.template.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.dalribex.template.MyApplication;
import com.dalribex.template.R;
import com.dalribex.template.adapter.ServiceAdapter;
import com.dalribex.template.bean.CarImage;
import com.dalribex.template.bean.CreateNewOrderTwoBean;
import com.dalribex.template.bean.GetCanCarListBean;
import com.dalribex.template.bean.ParkImage;
import com.dalribex.template.map.MapHelper;
import com.dalribex.template.listener.RentalListener;
import com.dalribex.template.model.CreateNewOrderTwoModel;
import com.dalribex.template.session.UserSession;
import com.dalribex.template.ui.activity.AccountActivity;
import com.dalribex.template.ui.activity.LoginNewActivity;
import com.dalribex.template.ui.activity.UnlockActivity;
import com.dalribex.template.utils.ActionHelper;
import com.dalribex.template.utils.CacheUtils;
import com.dalribex.template.utils.ClickUtils;
import com.dalribex.template.utils.TokenUtils;
import com.dalribex.template.widget.CommonOrderDialog;
import com.dalribex.template.widget.viewpager.ColorDotView;
import com.dalribex.template.widget.viewpager.RollPagerAdapter;
import com.dalribex.template.widget.viewpager.RollPagerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.spi.library.util.Logger;
import com.spi.library.dialog.ConfirmDialog;
import com.spi.library.fragment.BaseFragment;
import com.spi.library.view.gallery.BannerLayout;

import commonlibrary.config.ApiConfig;
import commonlibrary.http.ResponseListener;
import commonlibrary.event.EventBus;
import commonlibrary.volley.RequestMap;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself with the inner ViewPager (onPageSelected), the geocoder and the order model
 * (onResponse). onItemSelected, onPageChangeListener and onPageSelected repeat the same selection
 * steps, so a change to one usually belongs in all three.
 */
public class TimeHomeRentalDialogFragment extends BaseFragment implements ViewPager.OnPageChangeListener, AdapterView.OnItemSelectedListener, OnGetGeoCoderResultListener, BannerLayout.OnPageChangeListener, ResponseListener{

    /**
     * Root of the inflated layout. It is inflated with a null parent, so its own layout_*
     * attributes are not applied.
     */
    private View carInfoView;
    /**
     * Discounted minute and km prices. Each is shown beside its struck-through list price,
     * minutePrice or kmsPrice, when the two differ.
     */
    private TextView discountMinuteView;
    private TextView discountKmsPrice;

    /**
     * List-price views. They are struck through and muted while a different discounted price is
     * shown next to them.
     */
    private TextView minutePrice;
    private TextView kmsPrice;
    private TextView nightRentPrice;
    private TextView nightMoney;
    private TextView nightTimeRange;
    private TextView fullDayMoney;
    private TextView dayRentPrice;
    private TextView tipText;

    private TextView nightMilesDiscount;
    private TextView dayMilesDiscount;

    /**
     * Read from UserSession on each bind; only the value "1" fills enterpriseAccountText.
     */
    private String enterpriseFlag;
    private String driverInsurancePrice;

    /**
     * Distance to the car in meters, set by onDistanceChanged and formatted by updateDistanceText.
     */
    private int distance;

    /**
     * Cars as given by updateVehicles. Pager positions and selection indexes index straight into
     * this list.
     */
    private List<GetCanCarListBean.DataBean.ListBean> vehicles;

    /**
     * Position last requested through updateVehicles; -1 means none yet. A repeat request for the
     * same position is ignored.
     */
    private int selectedIndex = -1;
    private MapHelper mapHelper;
    /**
     * Sent as vehicleId when an order is submitted, so it must match the car currently shown.
     */
    private String selectedVehicleId;
    private GetCanCarListBean.DataBean.ListBean selectedVehicle;
    private TextView minPriceText;
    private TextView dayNightPriceText;
    private int latitude;
    /**
     * Read by the delivery switch listener; when false, any toggle is undone and a dialog is
     * shown.
     */
    private boolean inServiceArea;

    TextView locationText;
    TextView distanceText;

    View actView;
    TextView actText;
    TextView priceText;
    TextView kmsPriceText;
    RelativeLayout actLayout;
    TextView sendCarServiceText;
    SwitchCompat serviceSwitch;
    RelativeLayout sendCarLayout;
    TextView enterpriseAccountText;
    SwitchCompat enterpriseSwitch;
    RelativeLayout enterpriseLayout;
    ScrollView scrollView;
    ImageView slideImage;
    ImageView slideCloseImage;
    ImageView discountBadge;
    RecyclerView insuranceRecycler;
    View insuranceLine;
    private RollPagerView rollPager;

    /**
     * Created by bindFirstVehicle or updateVehicles, whichever runs first once rollPager exists.
     */
    private CarPagerAdapter pagerAdapter;
    /**
     * Must be set through setCallback before onCreateView, or the MapHelper wiring there is
     * skipped.
     */
    private RentalListener callback;
    /**
     * Disk caches opened in onCreateView. The keys "zhengmian" and "fanmian" are removed from both
     * when an order returns an order id.
     */
    private com.jakewharton.disklrucache.DiskLruCache findCarPhotoCache;
    private com.jakewharton.disklrucache.DiskLruCache returnCarPhotoCache;

    // 服务数据
    private ServiceAdapter serviceAdapter;

    /**
     * Taken from the bound car; "1" shows eventLayout with the car's event name.
     */
    private String openEventFlag;
    private LinearLayout eventLayout;
    private TextView eventText;



    //夜间时长费
    private LinearLayout shortTermFeeLayout;
    //全天时长费
    private LinearLayout shortTermFeeDayLayout;

    /**
     * Largest range among the pager's cars, computed in the CarPagerAdapter constructor. Cards
     * whose range equals it show headText.
     */
    private double maxCarLife;
    /**
     * Created in onCreateView and destroyed in onDestroyView, so each view lifetime gets its own
     * instance.
     */
    private GeoCoder geoCoder;

    /**
     * bindViews runs first because every later step uses the view fields it fills. mapHelper is
     * set only when callback is itself a MapHelper. Without it, selections still redraw the panel,
     * but the map is not told and the later panel calls reach a null field.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        carInfoView = inflater.inflate(R.layout.layout_car_info, null);
        bindViews(carInfoView);

        if (callback != null) {
            if (callback instanceof MapHelper) {
                mapHelper = (MapHelper) callback;
                onSelectionReset();
            }
            // Runs for any callback, MapHelper or not.
            callback.attachScrollView(scrollView);
        }
        if (mapHelper != null) {
            mapHelper.bindScrollView(carInfoView.findViewById(R.id.list_scrollView));
            mapHelper.bindPagerView(carInfoView.findViewById(R.id.view_pager_time));
        }

        // Only the outside-service-area case is handled: the switch is forced back off and a
        // one-button dialog explains why. Inside the area the new state is kept.
        serviceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!inServiceArea) {
                    serviceSwitch.setChecked(false);
                    ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                    confirmDialog.setMessage("您所在的位置已经超出送车服务范围");
                    confirmDialog.setButtonText("好");
                    confirmDialog.setCancelButton(null, 0, new ConfirmDialog.ConfirmCallback() {
                        @Override
                        public void onClick() {

                        }
                    });
                    confirmDialog.show();
                    return;
                }
            }
        });

        // Must exist before onDestroyView, which destroys it without a null check.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);

        // Does nothing if updateVehicles has not yet supplied cars. In that case updateVehicles
        // sets up the pager itself once rollPager exists.
        bindFirstVehicle();

        findCarPhotoCache = CacheUtils.openCache(getContext(), "findcarphoto");
        returnCarPhotoCache = CacheUtils.openCache(getContext(), "returncarphoto");
        return carInfoView;
    }

    /**
     * A new adapter is built on every bind. The three-column grid refuses vertical scrolling, so
     * it lays out in full inside the surrounding ScrollView and does not scroll on its own.
     */
    private void setupServiceList(List<GetCanCarListBean.ServiceEnty> services) {
        serviceAdapter = new ServiceAdapter(getContext(), services,this);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        insuranceRecycler.setLayoutManager(layoutManager);
        insuranceRecycler.setAdapter(serviceAdapter);
    }

    public void onSelectionReset() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Requires the fragment to be attached and the list to be non-empty. It always shows index 0,
     * not selectedIndex. With one car the dot indicator is removed, because there is nothing to
     * page between.
     */
    private void bindFirstVehicle() {
        if (!isAdded() || vehicles == null || vehicles.size() <= 0) {
            return;
        }

        if (vehicles.size() == 1) {// 只有一个 车辆的时候车辆位置下面的标识位置不展示
            rollPager.setHintView(null);
        }

        // Replaces any adapter from updateVehicles, so maxCarLife is recomputed for this list.
        pagerAdapter = new CarPagerAdapter(vehicles);
        rollPager.setAdapter(pagerAdapter);

        GetCanCarListBean.DataBean.ListBean vehicle = vehicles.get(0);

        selectedVehicleId = vehicle.getId();
        if (vehicle != null) {
            selectedVehicle = vehicle;
            if (mapHelper != null) {
                mapHelper.onVehicleSelected(vehicle);
            }
            bindVehicle(vehicle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Redraws the whole panel for one car: prices, event badge, night window, mileage waivers,
     * address, minimum charge, enterprise row and the service grid. It then posts car and parking
     * image lists. It is called by every selection path, so it must reset any state left by the
     * previous car.
     */
    private void bindVehicle(GetCanCarListBean.DataBean.ListBean vehicle) {
        if(vehicle == null)
            return;
        // Clears the previous car's chosen services and insurance ids, so submitOrder cannot send
        // ids belonging to a car that is no longer shown. insuranceIds is refilled further down.
        selectedServices.clear();
        insuranceIds.delete(0, insuranceIds.length());
        String minute = vehicle.getMinutePrice();
        String kms = vehicle.getKmsPrice();

        String eventName = vehicle.getEventName();
        // priceText is null-checked but kmsPriceText is not, so the layout must contain
        // tv_gongli_price.
        if (isNotEmpty(minute) && priceText != null) {
            priceText.setText("¥" + minute);
        }

        if (isNotEmpty(kms)) {
            kmsPriceText.setText( kms);
        }
        //气泡详情是否隐藏
        openEventFlag = vehicle.getIsOpenEvent();
        // The activity row is hidden for every car, whatever openEventFlag says.
        actLayout.setVisibility(View.GONE);

        // Each price string becomes a double, and an empty or null string counts as 0.0.
        // Double.parseDouble throws NumberFormatException on a non-empty value that is not a
        // number.
        double discountPrice = 0.0;
        if (!TextUtils.isEmpty(vehicle.getDiscountMinutePrice())) {
            discountPrice = Double.parseDouble(vehicle.getDiscountMinutePrice());
        }

        double distancePrice = 0.0;
        if (!TextUtils.isEmpty(vehicle.getDiscountKmsPrice())) {
            distancePrice = Double.parseDouble(vehicle.getDiscountKmsPrice());
        }
        double nightRentPrices = 0.0;
        if (!TextUtils.isEmpty(vehicle.getNightRentPrice())) {
            nightRentPrices = Double.parseDouble(vehicle.getNightRentPrice());
        }
        double dayRentPrices = 0.0;
        if (!TextUtils.isEmpty(vehicle.getDayRentPrice())) {
            dayRentPrices = Double.parseDouble(vehicle.getDayRentPrice());
        }
        double minuteMoney = 0.0;
        if (!TextUtils.isEmpty(vehicle.getMinutePrice())) {
            minuteMoney = Double.parseDouble(vehicle.getMinutePrice());
        }
        double distanceMoney = 0.0;
        if (!TextUtils.isEmpty(vehicle.getKmsPrice())) {
            distanceMoney = Double.parseDouble(vehicle.getKmsPrice());
        }
        double nightMoneyPrice = 0.0;
        if (!TextUtils.isEmpty(vehicle.getNightMoney())) {
            nightMoneyPrice = Double.parseDouble(vehicle.getNightMoney());
        }
        double fullDayMoneys = 0.0;
        if (!TextUtils.isEmpty(vehicle.getFullDayMoney())) {
            fullDayMoneys = Double.parseDouble(vehicle.getFullDayMoney());
        }
        // No discount case: all four discounted prices equal their list prices. One set of
        // unstruck prices is shown with the R.drawable.yuan badge. Example: minute 1.0/1.0, km
        // 0.5/0.5, night 50/50, day 100/100 lands here; changing any one pair sends control to the
        // else branch.
        if(dayRentPrices == fullDayMoneys && nightRentPrices == nightMoneyPrice && distancePrice == distanceMoney && discountPrice == minuteMoney){
            discountBadge.setImageResource(R.drawable.yuan);
            discountMinuteView.setVisibility(View.VISIBLE);
            discountKmsPrice.setVisibility(View.VISIBLE);
            nightRentPrice.setVisibility(View.VISIBLE);
            fullDayMoney.setVisibility(View.VISIBLE);
            minutePrice.setVisibility(View.GONE);
            kmsPrice.setVisibility(View.GONE);
            nightMoney.setVisibility(View.GONE);
            dayRentPrice.setVisibility(View.GONE);
            // Two decimals with at least one integer digit: 0.5 gives "0.50" and 12 gives "12.00".
            DecimalFormat df = new DecimalFormat("######0.00");

            discountMinuteView.setText("¥"+df.format(minuteMoney)+"/分钟");
            discountKmsPrice.setText("¥"+df.format(distanceMoney)+"/公里");
            nightRentPrice.setText("¥"+df.format(nightMoneyPrice));
            fullDayMoney.setText("¥"+df.format(fullDayMoneys));
            // With no km charge the km line is hidden and the tip drops its mileage clause.
            if(distanceMoney ==0){
                discountKmsPrice.setVisibility(View.GONE);
                tipText.setText("以下仅限时长费优惠封顶");
            }else{
                discountKmsPrice.setVisibility(View.VISIBLE);
                tipText.setText("以下仅限时长费优惠封顶，里程费用另计");
            }
            // Overrides the tip set just above: with neither a night nor a full-day cap, no tip is
            // shown.
            if(fullDayMoneys == 0 && nightMoneyPrice == 0){
                tipText.setText("");
            }

            if(minuteMoney == 0){
                discountMinuteView.setVisibility(View.GONE);
            }else{
                discountMinuteView.setVisibility(View.VISIBLE);
            }
            // A zero night price hides the whole night row, not just the price.
            if(nightMoneyPrice == 0){
                nightRentPrice.setVisibility(View.GONE);
                shortTermFeeLayout.setVisibility(View.GONE);
            }else{
                nightRentPrice.setVisibility(View.VISIBLE);
                shortTermFeeLayout.setVisibility(View.VISIBLE);
            }
            if(dayRentPrices == 0){
                fullDayMoney.setVisibility(View.GONE);
                shortTermFeeDayLayout.setVisibility(View.GONE);
            }else{
                fullDayMoney.setVisibility(View.VISIBLE);
                shortTermFeeDayLayout.setVisibility(View.VISIBLE);
            }

        }
        else{
            // Discount case with the R.drawable.zhe badge. The discounted views get the new prices
            // and the list views get struck-through muted prices; each pair is then reconciled
            // below. Note the crossing: the fullDayMoney view shows getDayRentPrice and the
            // dayRentPrice view shows getFullDayMoney.
            discountBadge.setImageResource(R.drawable.zhe);
            DecimalFormat df = new DecimalFormat("######0.00");
            discountMinuteView.setText("¥"+df.format(discountPrice)+"/分钟");
            discountKmsPrice.setText("¥"+df.format(distancePrice)+"/公里");
            nightRentPrice.setText("¥"+df.format(nightRentPrices));
            fullDayMoney.setText("¥"+df.format(dayRentPrices));

            minutePrice.setText("¥"+df.format(minuteMoney)+"/分钟");
            kmsPrice.setText("¥"+df.format(distanceMoney)+"/公里");
            nightMoney.setText("¥"+df.format(nightMoneyPrice));
            dayRentPrice.setText("¥"+df.format(fullDayMoneys));

            // Paint.setFlags replaces the whole flag set, which is why setFlags(0) is used below
            // to remove the strike again.
            minutePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            kmsPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            nightMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            dayRentPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            minutePrice.setTextColor(Color.parseColor("#999999"));
            kmsPrice.setTextColor(Color.parseColor("#999999"));
            nightMoney.setTextColor(Color.parseColor("#999999"));
            dayRentPrice.setTextColor(Color.parseColor("#999999"));
            // Km prices equal: only the list km price is shown, unstruck and in the normal color.
            // When it is zero the km line is hidden and the tip loses its mileage clause.
            if(distancePrice == distanceMoney){
                discountKmsPrice.setVisibility(View.GONE);
                kmsPrice.getPaint().setFlags(0);
                kmsPrice.setTextColor(Color.parseColor("#4A4B5B"));
                if(distanceMoney == 0){
                    kmsPrice.setVisibility(View.GONE);
                    tipText.setText("以下仅限时长费优惠封顶");
                }
                else {
                    kmsPrice.setVisibility(View.VISIBLE);
                    tipText.setText("以下仅限时长费优惠封顶，里程费用另计");
                }
            }
            else{
                discountKmsPrice.setVisibility(View.VISIBLE);
                kmsPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                kmsPrice.setTextColor(Color.parseColor("#999999"));

                // Km prices differ: each side is hidden separately when it is zero, so a free
                // discounted km rate leaves only the struck list price.
                if (distancePrice == 0.0) {
                    discountKmsPrice.setVisibility(View.GONE);
                } else {
                    discountKmsPrice.setVisibility(View.VISIBLE);
                }
                if (distanceMoney == 0.0) {
                    kmsPrice.setVisibility(View.GONE);
                    tipText.setText("以下仅限时长费优惠封顶");
                } else {
                    kmsPrice.setVisibility(View.VISIBLE);
                    tipText.setText("以下仅限时长费优惠封顶，里程费用另计");
                }
            }

            // Same reconciliation for the minute pair: equal prices give one unstruck price, and
            // differing prices show the discounted one and strike the list one.
            if(discountPrice == minuteMoney){
                discountMinuteView.setVisibility(View.GONE);
                minutePrice.getPaint().setFlags(0);
                minutePrice.setTextColor(Color.parseColor("#4A4B5B"));
                if(minuteMoney == 0){
                    minutePrice.setVisibility(View.GONE);
                }else{
                    minutePrice.setVisibility(View.VISIBLE);
                }

            }
            else{
                discountMinuteView.setVisibility(View.VISIBLE);
                minutePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                minutePrice.setTextColor(Color.parseColor("#999999"));
                if(discountPrice== 0){
                    discountMinuteView.setVisibility(View.GONE);
                }else{
                    discountMinuteView.setVisibility(View.VISIBLE);
                }
                if(minuteMoney == 0){
                    minutePrice.setVisibility(View.GONE);
                }else{
                    minutePrice.setVisibility(View.VISIBLE);
                }
            }

            // Overrides the pair logic when only the minute price is discounted and the km price
            // is non-zero. The km price is then shown through discountKmsPrice, which holds the
            // same value, so both lines use the discount style. Example: minute 0.8 vs 1.0 with km
            // 0.5/0.5 shows the km price as "¥0.50/公里" and hides kmsPrice.
            if(distancePrice == distanceMoney && discountPrice != minuteMoney && distancePrice != 0){
                discountMinuteView.setVisibility(View.VISIBLE);
                minutePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                minutePrice.setTextColor(Color.parseColor("#999999"));

                kmsPrice.setVisibility(View.GONE);
                discountKmsPrice.setVisibility(View.VISIBLE);
            }

            // Mirror case: the minute price is unchanged but the km price is discounted. The
            // minute price moves to discountMinuteView, which holds the same value, and the list
            // minute view is hidden.
            if(discountPrice == minuteMoney && distancePrice != distanceMoney && discountPrice != 0){
                discountMinuteView.setVisibility(View.VISIBLE);
                minutePrice.setVisibility(View.GONE);
            }

            // Night pair. Its row layout is hidden only when the list night price is zero.
            if(nightRentPrices == nightMoneyPrice){
                nightRentPrice.setVisibility(View.GONE);
                nightMoney.getPaint().setFlags(0);
                nightMoney.setTextColor(Color.parseColor("#4A4B5B"));
                if(nightMoneyPrice == 0){
                    nightMoney.setVisibility(View.GONE);
                    shortTermFeeLayout.setVisibility(View.GONE);

                }else{
                    nightMoney.setVisibility(View.VISIBLE);
                    shortTermFeeLayout.setVisibility(View.VISIBLE);
                }

            }
            else{
                nightRentPrice.setVisibility(View.VISIBLE);
                nightMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                nightMoney.setTextColor(Color.parseColor("#999999"));
                if(nightMoneyPrice == 0){
                    nightMoney.setVisibility(View.GONE);
                    shortTermFeeLayout.setVisibility(View.GONE);
                }else{
                    nightMoney.setVisibility(View.VISIBLE);
                    shortTermFeeLayout.setVisibility(View.VISIBLE);
                }
            }
            // Day pair. In the differing case, visibility follows the list full-day value,
            // fullDayMoneys.
            if(dayRentPrices == fullDayMoneys){
                fullDayMoney.setVisibility(View.GONE);
                dayRentPrice.getPaint().setFlags(0);
                dayRentPrice.setTextColor(Color.parseColor("#4A4B5B"));
                if(dayRentPrices == 0){
                    dayRentPrice.setVisibility(View.GONE);
                    shortTermFeeDayLayout.setVisibility(View.GONE);
                }else{
                    dayRentPrice.setVisibility(View.VISIBLE);
                    shortTermFeeDayLayout.setVisibility(View.VISIBLE);
                }

            }
            else{
                fullDayMoney.setVisibility(View.VISIBLE);
                dayRentPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                dayRentPrice.setTextColor(Color.parseColor("#999999"));
                if(fullDayMoneys == 0){
                    dayRentPrice.setVisibility(View.GONE);
                    shortTermFeeDayLayout.setVisibility(View.GONE);
                }else{
                    dayRentPrice.setVisibility(View.VISIBLE);
                    shortTermFeeDayLayout.setVisibility(View.VISIBLE);
                }

            }

            // As in the no-discount branch, no tip is shown when both caps are zero.
            if(fullDayMoneys == 0 && nightMoneyPrice == 0){
                tipText.setText("");
            }
        }


        // An empty flag leaves eventLayout as the previous car left it.
        if(isNotEmpty(openEventFlag)){
            if(openEventFlag.equals("1")){
                eventLayout.setVisibility(View.VISIBLE);
                eventText.setText(eventName);
            }
            else{
                eventLayout.setVisibility(View.GONE);
            }
        }

        // Whole hours get ":00" appended. Example: a start of 22 and an end of 6 read as 22:00 to
        // 6:00 the next day.
        nightTimeRange.setText("包夜(" + vehicle.getNightStratTime()+":00" + "-" + "次日" + vehicle.getNightEndTime() +":00" + ")");

        // The waiver is shown as a double, so "10" appears as "10.0". Zero or empty shows nothing.
        if (!TextUtils.isEmpty(vehicle.getNightMilesDiscount())) {
            double nightMiles = Double.parseDouble(vehicle.getNightMilesDiscount());
            if (nightMiles == 0) {
                nightMilesDiscount.setText("");
            } else {
                nightMilesDiscount.setText("减免" + nightMiles + "公里");
            }
        } else {
            nightMilesDiscount.setText("");
        }

        if (!TextUtils.isEmpty(vehicle.getDayMilesDiscount())) {
            double dayMiles = Double.parseDouble(vehicle.getDayMilesDiscount());
            if (dayMiles == 0) {
                dayMilesDiscount.setText("");
            } else {
                dayMilesDiscount.setText("减免" + dayMiles + "公里");
            }
        } else {
            dayMilesDiscount.setText("");
        }



        // Enterprise status and name are read from UserSession on each bind, not from the car.
        enterpriseFlag = UserSession.getIsCompanyCustomer();
        String enterpriseAccount = UserSession.getCompanyName();
        driverInsurancePrice = vehicle.getDriverInsurancePrice();

        String address = vehicle.getBranchAddress();

        // The address is copied into MyApplication.carAddress only when locationText exists.
        if (locationText != null) {
            locationText.setText(address);
            MyApplication.carAddress = address;
        }

        // Type "0" hides the line. Type "1" fills a starting-price text but keeps it hidden. Type
        // "2" shows a minimum-spend text unless the amount is zero. For types 1 and 2,
        // getMinConsumption must parse as a number; other types leave the view as it was.
        String minConsumptionType = vehicle.getMinConsumptionType();
        if (minConsumptionType != null) {
            if (minConsumptionType.equals("0")) {
                minPriceText.setVisibility(View.GONE);
                minPriceText.setText("");
            } else if (minConsumptionType.equals("1")) {
                if (Double.parseDouble(vehicle.getMinConsumption()) == 0) {
                    minPriceText.setText("");
                    minPriceText.setVisibility(View.GONE);
                } else {
                    minPriceText.setVisibility(View.GONE);
                    minPriceText.setText("起步价 " + vehicle.getMinConsumption() + "元");
                }
            } else if (minConsumptionType.equals("2")) {
                if (Double.parseDouble(vehicle.getMinConsumption()) == 0) {
                    minPriceText.setText("");
                    minPriceText.setVisibility(View.GONE);
                } else {
                    minPriceText.setVisibility(View.VISIBLE);
                    minPriceText.setText("最低消费 " + vehicle.getMinConsumption() + "元");
                }
            }
        } else {
            minPriceText.setText("");
            minPriceText.setVisibility(View.GONE);
        }


        // From here to the end of the method, these local strings hide the TextView fields of the
        // same names.
        String fullDayMoney = vehicle.getFullDayMoney();
        String nightMoney = vehicle.getNightMoney();

        // The combined day/night line appears only when both amounts are present.
        if (!TextUtils.isEmpty(fullDayMoney) && !TextUtils.isEmpty(nightMoney)) {
            dayNightPriceText.setVisibility(View.VISIBLE);
            dayNightPriceText.setText("整日租:" + fullDayMoney + "元  夜间价格:" + nightMoney + "元");
        } else {
            dayNightPriceText.setVisibility(View.GONE);
        }

        if (isNotEmpty(enterpriseFlag)) {
            if (enterpriseFlag.equals("1")) { //企业
                enterpriseAccountText.setText(!isNotEmpty(enterpriseAccount) ? "" : enterpriseAccount);
                setEnterpriseVisible(true);
            } else { // 个人
                setEnterpriseVisible(false);
            }
        } else {
            setEnterpriseVisible(false);
        }
        // The service list is used without a null check, so the bean must always supply one; the
        // insurance list may be null.
        List<GetCanCarListBean.ServiceEnty> insuranceList = vehicle.getInsuranceList();
        List<GetCanCarListBean.ServiceEnty> ServiceList = vehicle.getServiceList();
        // Every optional service is marked not required before it is combined with the insurances.
        for (int i = 0; i < ServiceList.size(); i++) {
            ServiceList.get(i).setIsMust(false);
        }
        // The grid lists insurances first, then services.
        List<GetCanCarListBean.ServiceEnty> insurances = new ArrayList<>();
        if (insuranceList != null) {
            insurances.addAll(insuranceList);
        }
        insurances.addAll(ServiceList);
        setupServiceList(insurances);
        // Insurance ids are collected with a trailing comma, which submitOrder strips: ids 3 and 7
        // become "3,7," and then "3,7".
        if (insuranceList != null && insuranceList.size() > 0) {
            insuranceLine.setVisibility(View.VISIBLE);
            for (GetCanCarListBean.ServiceEnty entity : insuranceList) {
                insuranceIds.append(entity.getId()).append(",");
            }
        }

        // Return-photo URLs win over the position image. When the first return image exists, both
        // return images are added.
        List<String> murlList = new ArrayList<>();

        String img1 = vehicle.getReturnImg1();
        String img2 = vehicle.getReturnImg2();
        String vehicleImg = vehicle.getVehiclePositionImgUrl();

        if (isNotEmpty(img1)) {//如果有还车照片  那么就显示  没有的话就显示车图片
            murlList.add(ApiConfig.imageBaseUrl + img1);
            murlList.add(ApiConfig.imageBaseUrl + img2);
        } else {
            if (isNotEmpty(vehicleImg)) {
                murlList.add(ApiConfig.imageBaseUrl + vehicleImg);
            }
        }
        // Posts the photo list on the bus for other screens to pick up. An empty list is still
        // posted.
        CarImage carImage = new CarImage();
        carImage.setMurls(murlList);
        //发送车辆照片信息
        EventBus.getDefault().post(carImage);


        // Up to three parking images, skipping empty ones. The same list is posted and also stored
        // in MyApplication.parkImageUrls.
        List<String> parkImageUrls = new ArrayList<>();
        //发送停车点图片
        if (!TextUtils.isEmpty(vehicle.getPic1())) {
            parkImageUrls.add(ApiConfig.imageBaseUrl + vehicle.getPic1());
        }
        if (!TextUtils.isEmpty(vehicle.getPic2())) {
            parkImageUrls.add(ApiConfig.imageBaseUrl + vehicle.getPic2());
        }
        if (!TextUtils.isEmpty(vehicle.getPic3())) {
            parkImageUrls.add(ApiConfig.imageBaseUrl + vehicle.getPic3());
        }
        ParkImage parkImage = new ParkImage();
        parkImage.setMurls(parkImageUrls);
        EventBus.getDefault().post(parkImage);
        MyApplication.parkImageUrls = parkImageUrls;
    }

    /**
     * Below 1000 m the distance is shown in meters. Otherwise it is converted to km and rounded
     * half-up to one decimal: 850 shows 850 m, and 1250 gives 1.25, which rounds to 1.3 km.
     */
    private void updateDistanceText() {
        if (distanceText != null) {
            Logger.debug("TAG", "距离" + distance);
            try {
                Logger.debug("TAG", "距离2" + distance);
                if (distance < 1000) {
                    distanceText.setText("距您" + distance + "米");
                } else {
                    double kmd = Double.valueOf(distance) / 1000;
                    // new BigDecimal(double) keeps the exact binary value, so rounding acts on
                    // that value, not on its printed form.
                    BigDecimal bd = new BigDecimal(kmd);
                    BigDecimal b1 = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
                    distanceText.setText("距您" + b1 + "公里");
                }

            } catch (Exception e) {
                distanceText.setText("距离无");
            }

        }
    }

    /**
     * Releases the geocoder created in onCreateView; a recreated view makes a new one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        geoCoder.destroy();
    }

    protected void setEnterpriseVisible(boolean visible) {
        if (visible) {
            enterpriseLayout.setVisibility(View.GONE);
        } else {
            enterpriseLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilt on each bindVehicle call; every id is followed by a comma.
     */
    private StringBuffer insuranceIds = new StringBuffer();

    /**
     * Joins the selected service ids and strips the trailing comma from each list. It then builds
     * the order request. The token is computed while params hold only the customer and vehicle
     * ids, before the enterprise flag and id lists are added, so reordering the puts changes what
     * TokenUtils receives.
     */
    private void submitOrder() {
        StringBuffer serviceIds = new StringBuffer();
        for (String serviceId : selectedServices) {
            serviceIds.append(serviceId).append(",");
        }
        String insureIds = "";
        String serviceIdss = "";
        try {
            insureIds = insuranceIds.length() > 0 ? insuranceIds.substring(0,
                    insuranceIds.length() - 1) : "";
            serviceIdss = serviceIds.length() > 0 ? serviceIds.substring(0,
                    serviceIds.length() - 1) : "";
        } catch (Exception e) {
            insureIds = "";
        }

        RequestMap params = new RequestMap();
        params.setShowNetDialog(getActivity());
        params.put("customerId", UserSession.getCustomerId());
        params.put("vehicleId", selectedVehicleId);
        params.put("token", TokenUtils.getToken("/order/submitNewOrder", params));

        // The enterprise flag follows the switch state at the moment of submission.
        if (enterpriseSwitch.isChecked()) {
            params.put("isEnterprise", "1");
        } else {
            params.put("isEnterprise", "0");
        }
        params.put("compulsoryInsuranceIds", insureIds);
        params.put("serviceInsuranceIds", serviceIdss);

        // The reply comes back through onResponse with action id 3.
        new CreateNewOrderTwoModel(this, params, 3);
    }

    /**
     * Handles only action 3, and object must be a CreateNewOrderTwoBean. Code "10000" with a
     * non-empty order id clears the cached photos, opens UnlockActivity with that id and closes
     * the panel. It also stores any Bluetooth command data in UserSession. Codes "10005", "10007"
     * and "10008" each get their own handling, and any other code does nothing.
     */
    @Override
    public void onResponse(Object object, int actionId) {
        switch (actionId) {
            case 3: {
                Logger.info("ccc", "loadNetData. actionId=" + actionId);
                CreateNewOrderTwoBean createNewOrderTwoBean = (CreateNewOrderTwoBean) object;
                String code = createNewOrderTwoBean.getCode();
                if("10000".equals(code)) {
                    CreateNewOrderTwoBean.DataEntity data = createNewOrderTwoBean.getData();
                    if (data == null) {
                        return;
                    }
                    String orderId = data.getOrderId();
                    if (isNotEmpty(orderId)) {
                        CacheUtils.removeKey(returnCarPhotoCache, "zhengmian");
                        CacheUtils.removeKey(returnCarPhotoCache, "fanmian");
                        CacheUtils.removeKey(findCarPhotoCache, "zhengmian");
                        CacheUtils.removeKey(findCarPhotoCache, "fanmian");
                        UnlockActivity.start(getActivity(), orderId);
                        // Needs mapHelper, i.e. the callback must be a MapHelper.
                        mapHelper.dismissPanel();
                        mapHelper.setPanelExpanded(false);
                        if (data.getBluetoothCmd() != null) {
                            Logger.verbose("ble",data.getBluetoothCmd().getPlateNumber() + "蓝牙指令" +data.getBluetoothCmd().getOpenDoor());
                            UserSession.setPlateNumber(data.getBluetoothCmd().getPlateNumber());
                            UserSession.setOpenDoorCommand(data.getBluetoothCmd().getOpenDoor());
                            UserSession.setCloseDoorCommand(data.getBluetoothCmd().getCloseDoor());
                            String mac = data.getBluetoothCmd().getBtMac();
                            if(!TextUtils.isEmpty(mac)){
                                // Dashes become colons, so "00-11-22-33-44-55" is stored as
                                // "00:11:22:33:44:55".
                                String macAddress = mac.replaceAll("-",":");
                                Log.e("ble","后台获取的mac地址"+macAddress);
                                UserSession.setBluetoothMac(macAddress);
                            }
                        }
                    }
                } else if (TextUtils.equals("10005", createNewOrderTwoBean.getCode())) {
                    showRechargeDialog(createNewOrderTwoBean.getMessage());
                } else if (TextUtils.equals("10007", createNewOrderTwoBean.getCode())) {
                    showErrorDialog(createNewOrderTwoBean.getMessage());
                } else if(TextUtils.equals("10008",createNewOrderTwoBean.getCode())){
                    ActionHelper.getInstance().handle(getActivity());
                }
                break;
            }
        }
    }


    /**
     * The left button opens AccountActivity. The right button has no callback set here.
     */
    private void showRechargeDialog(String message) {
        CommonOrderDialog dialog = new CommonOrderDialog(getActivity());
        dialog.setTitleAndImage(false, true, R.drawable.ic_return_area_tip);
        dialog.setRightButtonTextColor(getResources().getColor(R.color.text_blue_color));
        dialog.setLeftButtonTextColor(getResources().getColor(R.color.text_blue_color));

        dialog.setLeftButtonText("去充值");
        dialog.setRightButtonText("知道了");
        dialog.setLeftCallback(new CommonOrderDialog.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                openActivity(AccountActivity.class);
            }
        });
        dialog.setContentText(message);
        dialog.show();
    }
    /**
     * Single-button dialog showing the server message.
     */
    private void showErrorDialog(String message) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setMessage(message);
        dialog.setButton("知道了", null);
        dialog.show();
    }
    /**
     * Stores the list even when it returns early, so a repeat call for the same position swaps the
     * data without refreshing the pager. The position must be valid, or List.get throws. This
     * method does not redraw the price panel; that happens on page change or in bindFirstVehicle.
     * Example: first call with position 2 sets selectedIndex to 2, and a second call with 2
     * returns after storing the list.
     */
    public void updateVehicles(List<GetCanCarListBean.DataBean.ListBean> vehicles, String destinationId, int vehiclePosition) {
        this.vehicles = vehicles;
        if (selectedIndex != -1 && selectedIndex == vehiclePosition) {
            return;
        }
        if (vehicles != null) {
            selectedVehicle = vehicles.get(vehiclePosition);
        }
        selectedIndex = vehiclePosition;
        // Before the view exists, rollPager is null and bindFirstVehicle sets up the pager later.
        if (rollPager != null) {
            if (pagerAdapter == null) {
                pagerAdapter = new CarPagerAdapter(vehicles);
                rollPager.setAdapter(pagerAdapter);
            } else {
                pagerAdapter.notifyDataSetChanged();
            }
        }

    }



    /**
     * Stores both values and refreshes the distance text at once; distance is in meters.
     */
    public void onDistanceChanged(int latitude, int distance) {
        Logger.debug("TAG", "距离" + distance);
        this.latitude = latitude;
        this.distance = distance;
        updateDistanceText();
    }
    /**
     * Cleared on every bindVehicle call. submitOrder joins whatever it holds into
     * serviceInsuranceIds.
     */
    public List<String> selectedServices = new ArrayList<>();

    public final void setCallback(RentalListener callback) {
        this.callback = callback;
    }

    /**
     * Same steps as onPageChangeListener and onPageSelected; i must be a valid index into
     * vehicles.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (vehicles != null && vehicles.size() > 0) {
            GetCanCarListBean.DataBean.ListBean vehicle = vehicles.get(i);
            selectedVehicleId = vehicle.getId();
            if (vehicle != null) {
                selectedVehicle = vehicle;
                if (mapHelper != null) {
                    mapHelper.onVehicleSelected(vehicle);
                }
                bindVehicle(vehicle);
            }
        }
    }

    @Override
    public void onPageChangeListener(int i) {
        if (vehicles != null && vehicles.size() > 0) {
            GetCanCarListBean.DataBean.ListBean vehicle = vehicles.get(i);
            selectedVehicleId = vehicle.getId();
            if (vehicle != null) {
                selectedVehicle = vehicle;
                if (mapHelper != null) {
                    mapHelper.onVehicleSelected(vehicle);
                }
                bindVehicle(vehicle);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * A missing close image counts as hidden.
     */
    public boolean isSlideHidden() {
        return slideCloseImage == null || slideCloseImage.getVisibility() == View.GONE;
    }

    /**
     * Returns only when both images are null. True shows the up arrow and false the down arrow;
     * the close image is made visible either way.
     */
    public void setSlideVisible(boolean isSlideHidden) {
        if (slideImage == null && slideCloseImage == null){
            return;
        }
        if (isSlideHidden) {
            slideImage.setVisibility(View.VISIBLE);
            slideImage.setBackgroundResource(R.drawable.popup_up);
            slideCloseImage.setVisibility(View.VISIBLE);
        } else {
            slideImage.setBackgroundResource(R.drawable.popup_down_normal);
            slideCloseImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Card pager for the car list. The constructor reads position 0, so the list must not be
     * empty. Example ranges "120", "" and "150" count as 120, 0 and 150; maxCarLife is 150 and
     * only the third card shows headText.
     */
    private class CarPagerAdapter extends RollPagerAdapter {
        private List<GetCanCarListBean.DataBean.ListBean> cars;
        public CarPagerAdapter(List<GetCanCarListBean.DataBean.ListBean> cars) {
            this.cars = cars;
            maxCarLife = carLife(0);
            for(int i=1; i<this.cars.size(); i++){
                if(carLife(i)>maxCarLife){
                    maxCarLife = carLife(i);
                }
            }
        }

        /** The car's range in km; a car without one counts as 0. */
        private double carLife(int position) {
            // Double.parseDouble throws on a non-empty value that is not a number.
            String carLife = cars.get(position).getCarLife();
            return isNotEmpty(carLife) ? Double.parseDouble(carLife) : 0;
        }

        /**
         * A fresh card is inflated for each position. A car with no range never gets headText,
         * even when every range is empty and maxCarLife is 0.
         */
        @Override
        public View createItemView(ViewGroup container, final int position) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_pager_select_car, container, false);

            ImageView carPic = (ImageView) view.findViewById(R.id.img_car_pic);
            TextView carNum = (TextView) view.findViewById(R.id.tv_car_model);
            TextView carModel = (TextView) view.findViewById(R.id.tv_car_model2);
            TextView carLife = (TextView) view.findViewById(R.id.tv_battery_life);
            TextView carColor = (TextView) view.findViewById(R.id.tv_car_color_rental);

            final TextView rentalBtn = (TextView) view.findViewById(R.id.layout_rental);

            TextView headText  = (TextView) view.findViewById(R.id.txt_head_state);

            if(isNotEmpty(cars.get(position).getCarLife()) && maxCarLife == carLife(position)){
                headText.setVisibility(View.VISIBLE);
            }else{
                headText.setVisibility(View.GONE);
            }

            // Checks in order: network, then fast-click guard keyed on the button id, then login.
            // A customer id of "-1" opens the login screen instead of ordering. The order is
            // placed for selectedVehicleId, the car last bound, not necessarily this card's
            // position.
            rentalBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!BaseFragment.isNetworkAvailable(getContext())) {
                        Toast.makeText(getContext(), R.string.toast_net_error, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (ClickUtils.isFastClick(rentalBtn.getId())) {
                        return;
                    }
                    if(TextUtils.equals("-1", UserSession.getCustomerId())) {
                        startActivity(new Intent(getActivity(), LoginNewActivity.class));
                    }
                    else {
                        submitOrder();
                        mapHelper.dismissPanel();
                    }

                }
            });

            // The car image falls back to car_def both while loading and on failure.
            String url = ApiConfig.imageBaseUrl + cars.get(position).getCategoryImg();
            Glide.with(getActivity()).load(url).placeholder(R.drawable.car_def).error(R.drawable.car_def)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT).into(carPic);

            String tvCarNum = cars.get(position).getCarNum();
            String tvcarModel = cars.get(position).getCategoryName();
            String tvcarLife = cars.get(position).getCarLife();
            String tvcarColor = cars.get(position).getCarColor();
            if (isNotEmpty(tvCarNum)) {
                carNum.setText(tvCarNum);
            } else {
                carNum.setText("无");
            }

            if (isNotEmpty(tvcarModel)) {
                carModel.setText(tvcarModel);
            } else {
                carModel.setText("无");
            }
            // When the range is empty, the layout's own text stays.
            if (isNotEmpty(tvcarLife)) {
                carLife.setText(tvcarLife + "公里");
            }
            if (isNotEmpty(tvcarColor)) {
                try {
                    carColor.setText(tvcarColor);
                } catch (Exception e) {

                }
            } else {
                carColor.setText("无");
            }


            return view;
        }

        @Override
        public int getCount() {
            return cars.size();
        }
    }


    /**
     * Collapses, dismisses and resets the map panel, in that order; does nothing without
     * mapHelper.
     */
    public void closeSlide() {
        if (mapHelper != null) {
            mapHelper.setPanelExpanded(false);
            mapHelper.dismissPanel();
            mapHelper.resetPanel();
        }
    }
    public void onActClick() {
    }

    /**
     * Must run before any bind, since bindVehicle and the listeners use these fields without null
     * checks.
     */
    public void bindViews(View view) {
        discountMinuteView = (TextView) view.findViewById(R.id.discountMinutePrice);
        discountKmsPrice= (TextView) view.findViewById(R.id.discountKmsPrice);

        minutePrice= (TextView) view.findViewById(R.id.minutePrice);
        kmsPrice= (TextView) view.findViewById(R.id.kmsPrice);
        nightRentPrice= (TextView) view.findViewById(R.id.nightRentPrice);
        nightMoney = (TextView) view.findViewById(R.id.nightMoney);
        nightTimeRange = (TextView) view.findViewById(R.id.nightStratTime_nightEndTime);
        tipText = (TextView) view.findViewById(R.id.txt_tip_pay);

        fullDayMoney = (TextView) view.findViewById(R.id.fullDayMoney);
        dayRentPrice = (TextView) view.findViewById(R.id.dayRentPrice);

        nightMilesDiscount = (TextView) view.findViewById(R.id.night_jianmian);
        dayMilesDiscount = (TextView) view.findViewById(R.id.day_jianmian);
        discountBadge= (ImageView) view.findViewById(R.id.tv_zhekoujia);


        rollPager = (RollPagerView) view.findViewById(R.id.view_pager_time);
        // Dot indicator in two colors; bindFirstVehicle removes it when there is only one car.
        rollPager.setHintView(new ColorDotView(getActivity(), Color.parseColor("#197afa"), Color.parseColor("#ebebeb")));
        // Makes this fragment the inner ViewPager's listener, so swiping reaches onPageSelected.
        rollPager.getViewPager().setOnPageChangeListener(this);

        locationText = (TextView) view.findViewById(R.id.tv_car_location);
        distanceText = (TextView) view.findViewById(R.id.tv_distance_how);
        actView = view.findViewById(R.id.view_act);
        actText = (TextView) view.findViewById(R.id.tv_act);
        priceText = (TextView) view.findViewById(R.id.tv_price);
        kmsPriceText = (TextView) view.findViewById(R.id.tv_gongli_price);
        actLayout = (RelativeLayout) view.findViewById(R.id.rl_act_view);
        sendCarServiceText = (TextView) view.findViewById(R.id.tv_send_car_service);
        serviceSwitch = (SwitchCompat) view.findViewById(R.id.switch_service);
        sendCarLayout = (RelativeLayout) view.findViewById(R.id.rl_send_car);
        enterpriseAccountText = (TextView) view.findViewById(R.id.tv_enterprise_account);
        enterpriseSwitch = (SwitchCompat) view.findViewById(R.id.switch_enterprise_account);
        enterpriseLayout = (RelativeLayout) view.findViewById(R.id.rl_qy);
        scrollView = (ScrollView) view.findViewById(R.id.list_scrollView);

        slideImage = (ImageView) view.findViewById(R.id.iv_slide_image);
        slideCloseImage = (ImageView) view.findViewById(R.id.iv_slide_close);
        insuranceRecycler = (RecyclerView) view.findViewById(R.id.rv_insurance);
        insuranceLine = view.findViewById(R.id.line_insurance);
        minPriceText = (TextView) view.findViewById(R.id.minPrice);
        dayNightPriceText = (TextView) view.findViewById(R.id.day_night_price);
        slideCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSlide();
            }
        });

        actLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActClick();
            }
        });

        eventLayout = (LinearLayout) view.findViewById(R.id.ll_txt_open_event);
        eventText = (TextView) view.findViewById(R.id.txt_open_event);
        shortTermFeeLayout = (LinearLayout) view.findViewById(R.id.ll_shichangfei);
        shortTermFeeDayLayout = (LinearLayout) view.findViewById(R.id.ll_shichangfei_day);

        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl_scrollView);
        // Forces the scroll container to fill its parent in both directions.
        rl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    /**
     * Returns early on a null or failed result; a successful result is not used either.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            Logger.verbose("aaaa", "onPageScrolled");


    }

    /**
     * Same selection steps as the other listeners, then re-posts the car photo list. bindVehicle
     * has already posted a CarImage built the same way, so subscribers get the list twice per page
     * change.
     */
    @Override
    public void onPageSelected(int position) {
        Logger.verbose("aaaa", "onPageSelected");
        if (vehicles != null && vehicles.size() > 0) {
            GetCanCarListBean.DataBean.ListBean vehicle = vehicles.get(position);
            selectedVehicleId = vehicle.getId();
            if (vehicle != null) {
                selectedVehicle = vehicle;
                if (mapHelper != null) {
                    mapHelper.onVehicleSelected(vehicle);
                }
                bindVehicle(vehicle);

                String img1 = selectedVehicle.getReturnImg1();
                String img2 = selectedVehicle.getReturnImg2();
                String vehicleImg = selectedVehicle.getVehiclePositionImgUrl();

                List<String> murlList = new ArrayList<>();
                if (isNotEmpty(img1)) {//如果有还车照片  那么就显示  没有的话就显示车图片
                    murlList.add(ApiConfig.imageBaseUrl + img1);
                    murlList.add(ApiConfig.imageBaseUrl + img2);
                } else {
                    if (isNotEmpty(vehicleImg)) {
                        murlList.add(ApiConfig.imageBaseUrl + vehicleImg);
                    }
                }
                CarImage carImage = new CarImage();
                carImage.setMurls(murlList);
                //发送车辆照片信息
                EventBus.getDefault().post(carImage);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
            Logger.verbose("aaaa", "onPageScrollStateChanged");
    }


}
