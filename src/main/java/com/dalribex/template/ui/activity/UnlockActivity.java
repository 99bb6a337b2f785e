/*
 * Drives the screen for a vehicle order in progress. It loads the order by id, shows the car, the
 * user's position and a walking route on the map, runs a two-phase trip timer, and sends unlock
 * and find-car commands. Every network reply comes back through onResponse or onRequestError,
 * keyed by the ACTION_* ids. Each reply refreshes the UI, restarts the timer, or leaves for
 * another screen through jumpByOrderState. The timer first counts down phase one, then reloads the
 * order, counts up charging time with a cost refresh each minute, and sends a cancel when the
 * charging window ends. Jumps decided while the activity is stopped are held in pendingJump and
 * replayed on restart.
 */
package com.dalribex.template.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dalribex.template.MyApplication;
import com.dalribex.template.R;
import com.dalribex.template.base.HomeBaseActivity;
import com.dalribex.template.bean.AutoUseCarAndChargingBean;
import com.dalribex.template.bean.CancelOrderBean;
import com.dalribex.template.bean.ControlOrderCarBean;
import com.dalribex.template.bean.GettakeReturnSettingBean;
import com.dalribex.template.helper.DrawerHelper;
import com.dalribex.template.overlay.WalkingRouteOverlay;
import com.dalribex.template.model.AutoUseCarAndChargingModel;
import com.dalribex.template.model.CancelOrderModel;
import com.dalribex.template.model.ControlOrderCarModel;
import com.dalribex.template.model.GettakeReturnSettingModel;
import com.dalribex.template.session.UserSession;
import com.dalribex.template.utils.AppUtils;
import com.dalribex.template.utils.ClickUtils;
import com.dalribex.template.utils.ImagePreviewDialog;
import com.dalribex.template.utils.LockFeedbackView;
import com.dalribex.template.utils.TokenUtils;
import com.dalribex.template.utils.ToastUtils;
import com.dalribex.template.widget.CommonOrderDialog;
import com.dalribex.template.widget.RightMenuPanelView;
import com.dalribex.template.widget.SlidingUpPanelLayout;
import com.bumptech.glide.Glide;
import com.spi.library.manager.AppExitHelper;
import com.spi.library.util.Logger;
import com.spi.library.dialog.ConfirmDialog;
import com.spi.library.view.wheel.JudgeDate;

import commonlibrary.base.ActionListener;
import commonlibrary.config.ApiConfig;
import commonlibrary.http.ResponseListener;
import commonlibrary.model.AbstractModel;
import commonlibrary.volley.RequestManager;
import commonlibrary.volley.RequestMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的行程，解锁还车界面，顶部带工具条
 */
public class UnlockActivity extends HomeBaseActivity implements View.OnClickListener, LockFeedbackView.ControlCallback,
        RightMenuPanelView.MenuItemListener, ActionListener, ResponseListener {

    private static final String TAG = UnlockActivity.class.getSimpleName();
    /**
     * Every action id below is this base plus 1 to 8. Replies and errors are dispatched by
     * comparing against these ids, so the eight values must stay distinct.
     */
    private static final int BASE_ACTION_ID = AppUtils.getActionIdBase();
    private static final int ACTION_ORDER_INFO = BASE_ACTION_ID + 1;//获取订单信息的接口
    private static final int ACTION_CHARGING_REFRESH = BASE_ACTION_ID + 2;//刷新计费的接口。
    private static final int ACTION_CANCEL_ORDER = BASE_ACTION_ID + 3;//主动取消订单获取接口
    private static final int ACTION_CANCEL_AFTER_CHARGE = BASE_ACTION_ID + 4;//计费倒计时结束后自动取消订单接口
    private static final int ACTION_UNLOCK = BASE_ACTION_ID + 5;//获取解锁结果
    private static final int ACTION_FIND_CAR = BASE_ACTION_ID + 6;//获取寻车结果
    private static final int ACTION_TAKE_RETURN_SETTING = BASE_ACTION_ID + 7;//获取强制取还车图的设置
    private static final int ACTION_REFRESH_ORDER = BASE_ACTION_ID + 8;//第一阶段倒计时结束后刷新订单
    /**
     * Lists all eight ids so cancelAllRequests can cancel each one as a request-queue tag. An id
     * added above must also be added here, or its requests survive timer cancellation and
     * onDestroy.
     */
    private static final int[] ACTION_IDS = {ACTION_ORDER_INFO, ACTION_CHARGING_REFRESH, ACTION_CANCEL_ORDER,
            ACTION_CANCEL_AFTER_CHARGE,
            ACTION_UNLOCK, ACTION_FIND_CAR, ACTION_TAKE_RETURN_SETTING, ACTION_REFRESH_ORDER};

    private TextView slideUnlockText;//解锁按钮
    private Toolbar toolbar;//顶部功能区
    private ImageView menuIcon;//右边功能区
    private SlidingUpPanelLayout slidingPanel;
    private ImageView slideImage;
    private MapView mapView;//地图布局

    private BaiduMap baiduMap;
    private LocationClient locationClient;
    private LatLng peopleLatLng;
    private LatLng carLatLng;
    private WalkingRouteOverlay routeOverlay;
    private Overlay carMarker;
    private MyLocationData myLocationData;
    private BitmapDescriptor locationIcon;
    private MyLocationConfiguration myLocationConfig;
    private TextView cancelOrderText;
    private RightMenuPanelView rightMenu;
    private RelativeLayout addressLayout;
    private ImageView navIcon;
    private TextView faultText;
    private TextView opinionText;
    private TextView areaText;

    private TextView navAddressText;//导航地址
    private TextView navDistanceText;//导航距离
    private TextView distanceText;//距离车位距离
    private ImageButton parkingButton;
    private ImageButton returnPicButton;

    private ImageView carImage;//车图
    private TextView carModelText;//车辆型号
    private TextView carNumberText;//车牌
    private TextView timingText;//计时
    private TextView costText;//费用
    private TextView firstTimingText;//界面上重叠部分（第一阶段计时，下面一行）
    private TextView secondTimingText;//界面上重叠部分（也是计时）
    private ImageView timeImage;//重叠部分的目标图标。用来做标识的

    private TextView callButton;//联系客服
    private TextView whistleText;
    private LinearLayout shadowLayout;

    //订单模型
    private AutoUseCarAndChargingBean.DataEntity orderData;
    private RelativeLayout rootLayout;
    private RelativeLayout guidePicLayout;
    private RelativeLayout guideMenuLayout;
    private RelativeLayout guideMainLayout;
    /**
     * Set on the first accepted location fix. After that, LocationReceiver ignores every later
     * callback, so the user position and the map centre are set once per activity.
     */
    private boolean locationFixed;
    private DrawerHelper drawerHelper;
    /**
     * True once a walking route has been drawn, or once the two points are judged too far apart to
     * walk. While it is false, each finished map movement with both points known starts another
     * search.
     */
    private boolean routeSearched;
    /**
     * Guards against overlapping route searches. It is set when a search starts and cleared when
     * its walking result arrives or when the search is skipped.
     */
    private boolean routeSearching;
    private boolean routeRefreshing;
    private LinearLayout iconLayout;

    /**
     * The one live countdown. beginTimerCount cancels it before creating the next one, and
     * cancelTimer sets it back to null.
     */
    private CountDownTimer countDownTimer;
    /**
     * Length of the charging phase in milliseconds, taken from the order's chargingTimespan
     * minutes; for example, 30 gives 1,800,000.
     */
    private long chargingDurationMs;
    /**
     * Elapsed charging time shown in phase two. It starts at the duration minus the remaining time
     * and grows by 1000 on each tick and once more on finish.
     */
    private long chargingElapsedMs;
    /**
     * Set when the charging countdown ends and the automatic cancel is sent, so a photo result
     * arriving afterwards does not send an unlock.
     */
    private boolean autoCancelled;

    /**
     * Photo rule for unlocking, taken from the take/return setting. "1" requires a photo first and
     * "0" unlocks at once. Null or any other value makes onSlideUnlock fetch the setting again.
     */
    private String takeImageSetting;
    /**
     * Past cancel count as a string from the session. showCancelDialog parses it and treats
     * unparsable text as zero.
     */
    private String cancelCount;
    /**
     * Set when the photo screen returns RESULT_OK, so a later unlock tap under photo rule "1" goes
     * straight to the command.
     */
    private boolean photoTaken;
    /**
     * True between onStop and onRestart. deferJump reads it to hold a jump instead of starting an
     * activity while stopped.
     */
    private boolean inBackground;
    /**
     * Jump target saved by deferJump while stopped and replayed in onRestart. onStop clears it, so
     * only a jump decided after the latest stop is replayed.
     */
    private Class pendingJump;
    /**
     * The first back press sets this for two seconds. A second press while it is set exits the
     * app.
     */
    private boolean exitPressed;
    private LockFeedbackView lockFeedback;
    /**
     * Shared by the area text and menu item 3. The first request shows the return-area tip dialog
     * and clears this flag; later requests open the return-area screen directly.
     */
    private boolean areaTipPending = true;


    private String orderId;
    /**
     * Rent position copied from the order in initOrderUi. It is shown in the address bar when the
     * nav icon layout is tapped for the first time.
     */
    private  String rentPosition;
    /**
     * Sent as the "type" parameter for unlocking; sendLockCommand routes this value to
     * ACTION_UNLOCK.
     */
    private int unlockType = 1;//开锁
    /**
     * Sent as the "type" parameter. This value also routes the request as ACTION_FIND_CAR.
     */
    private int whistleType = 4;//找车鸣笛
    /**
     * The first tap on the nav icon layout reveals the distance texts and the rent position and
     * clears this flag. Later taps open navigation to the car.
     */
    private boolean navPending = true;
    /**
     * Retry budget for ACTION_REFRESH_ORDER, shared by the offline branch and onRequestError. It
     * counts up from 1, and a retry is scheduled while it is below 12, so at most 11 retries 30 s
     * apart. It is not reset.
     */
    private int retryCount = 1;

    /**
     * start writes the same "orderId" key as a literal, so both must stay equal or onCreate reads
     * null.
     */
    private static final String INTENT_ORDER_ID = "orderId";
    /**
     * Starts this screen for the given order with FLAG_ACTIVITY_CLEAR_TOP and finishes the calling
     * activity, so the caller does not stay beneath it.
     */
    public static void start(Activity from, String orderId) {
        Intent intent = new Intent(from, UnlockActivity.class);
        intent.putExtra("orderId", orderId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        from.startActivity(intent);
        if (from != null) {
            from.finish();
        }
    }

    /**
     * Set by the map's loaded callback. Until then, adjustMapScale only records that framing is
     * pending.
     */
    private boolean mapLoaded;
    /**
     * Records that framing was asked for before the map loaded, so onMapLoaded runs it three
     * seconds after load.
     */
    private boolean pendingScaleAdjust;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTransparentStatusBar();
        }
        // The layout must be set before initData, which looks up every view by id.
        setContentView(R.layout.activity_unlock);
        initData();//初始化数据

        // The order id must be read before requestOrderInfo, which sends nothing when the id is
        // empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderId = bundle.getString(INTENT_ORDER_ID);
        }
        // Created before any command can be sent; sendLockCommand and the response handlers show
        // progress and results through it.
        lockFeedback = new LockFeedbackView(getApplicationContext());
        // The map and location client are set up before the first order request, so the car marker
        // built from its reply has a map to go on.
        initMap();
        // The first load shows the progress dialog. Its result arrives in onResponse as
        // ACTION_ORDER_INFO and builds the UI through initOrderUi.
        requestOrderInfo(true, ACTION_ORDER_INFO);
        drawerHelper = new DrawerHelper(this);
        //已经取消订单的次数
        cancelCount = UserSession.getCancelOrderCount();

        MapView.setMapCustomEnable(true);
        // While the guide overlays are shown, the drawer is locked closed. Tapping the main guide
        // layout hides them, unlocks the drawer and stores that the guide was seen.
        if (UserSession.isShowGuide()) {
            guideMainLayout.setVisibility(View.VISIBLE);
            guideMenuLayout.setVisibility(View.VISIBLE);
            guidePicLayout.setVisibility(View.VISIBLE);
            drawerHelper.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            guideMainLayout.setVisibility(View.GONE);
            guideMenuLayout.setVisibility(View.GONE);
            guidePicLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds every view, sets up the toolbar and routes all clicks to onClick. onCreate calls it
     * right after setContentView, before any view field is used.
     */
    @Override
    public void initData() {
        distanceText = (TextView) findViewById(R.id.txt_distance);
        iconLayout = (LinearLayout) findViewById(R.id.iv_icon_ll);
        navIcon = (ImageView) findViewById(R.id.iv_icon_nav);
        faultText = (TextView) findViewById(R.id.txt_fault);
        opinionText = (TextView) findViewById(R.id.txt_opinion);
        areaText = (TextView) findViewById(R.id.txt_area);
        cancelOrderText = (TextView) findViewById(R.id.txt_cancel);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        menuIcon = (ImageView) findViewById(R.id.iv_menu);
        this.slideImage = (ImageView) findViewById(R.id.iv_slide_image);
        slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.dragView);
        // Only the collapsed and expanded states change anything: they flip the arrow image to
        // point the way the panel can move next.
        slidingPanel.setOnTouchEventListener(new SlidingUpPanelLayout.PanelStateListener() {

            @Override
            public void onPanelCollapsing() {

            }

            @Override
            public void onPanelCollapsed() {
                slideImage.setImageResource(R.drawable.popup_up);
            }

            @Override
            public void onPanelExpanding() {

            }

            @Override
            public void onPanelExpanded() {
                slideImage.setImageResource(R.drawable.popup_down_normal);
            }
        });

        slideUnlockText = (TextView) findViewById(R.id.slideUnlock);
        mapView = (MapView) findViewById(R.id.map_view);
        rightMenu = (RightMenuPanelView) findViewById(R.id.mRightMenuPanelView);
        addressLayout = (RelativeLayout) findViewById(R.id.rl_adress);
        navAddressText = (TextView) findViewById(R.id.tv_nav_address);
        navDistanceText = (TextView) findViewById(R.id.tv_nav_distance);
        parkingButton = (ImageButton) findViewById(R.id.btn_parking);
        returnPicButton = (ImageButton) findViewById(R.id.btn_return_picture);
        carImage = (ImageView) findViewById(R.id.iv_car);
        carModelText = (TextView) findViewById(R.id.tv_car_model);
        carNumberText = (TextView) findViewById(R.id.tv_car_number);
        timingText = (TextView) findViewById(R.id.tv_timing);
        costText = (TextView) findViewById(R.id.tv_cost);
        firstTimingText = (TextView) findViewById(R.id.tv_timing1);
        secondTimingText = (TextView) findViewById(R.id.tv_timing2);
        timeImage = (ImageView) findViewById(R.id.iv_time);
        callButton = (TextView) findViewById(R.id.tv_call);
        whistleText = (TextView) findViewById(R.id.ivWhistle);
        shadowLayout = (LinearLayout) findViewById(R.id.ll_shadow);
        guideMainLayout = (RelativeLayout) findViewById(R.id.rl_guide_main);
        guideMenuLayout = (RelativeLayout) findViewById(R.id.rl_guide_menu);
        guidePicLayout = (RelativeLayout) findViewById(R.id.rl_guide_pic);

        // The toolbar becomes the action bar with no title. Its home button shows the app's back
        // indicator, but onOptionsItemSelected makes it toggle the drawer.
        setSupportActionBar(toolbar);
        toolbar.setTitle(null);

        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getBackIndicator());

        cancelOrderText.setOnClickListener(this);//顶部的取消订单事件
        // The hotline number from the config fills the call button's text. The same config key is
        // dialled from the menu dialog.
        callButton.setText(getResources().getString(R.string.text_hot_phone, UserSession.getConfig("customerHotline")));
        callButton.setOnClickListener(this);//呼叫客服
        menuIcon.setOnClickListener(this);//右侧菜单页的点击
        shadowLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        parkingButton.setOnClickListener(this);//停车图片
        returnPicButton.setOnClickListener(this);//还车图片
        whistleText.setOnClickListener(this);//底部布局中的打开关闭鸣笛。
        iconLayout.setOnClickListener(this);//导航布局
        faultText.setOnClickListener(this);//故障上报
        opinionText.setOnClickListener(this);
        areaText.setOnClickListener(this);
        slideUnlockText.setOnClickListener(this);
        rightMenu.setItemQuxiaoVisibility(View.VISIBLE);
        rightMenu.setOnMenuItemSelectedListener(this);
        guideMainLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume. ");
    }

    /**
     * Clears the stopped state and replays a jump held while stopped, unless the activity is
     * finishing or destroyed. isDestroyed exists from API 17, hence the version check.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        inBackground = false;
        if (pendingJump != null &&this != null && !isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed())) {
            jumpToActivity(pendingJump);
        }
    }


    /**
     * Dispatches every click listener set in initData by view id. Taps on the address layout are
     * consumed and do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_adress) {//导航布局
            //地址栏点击不做处理
        } else if (v.getId() == R.id.btn_parking) {
            //停车图片
            if (!isNetworkAvailable(getApplicationContext())) {
                showToast(R.string.toast_net_error);
            } else {
                // Opens the preview only when the order is loaded and at least one of the three
                // parking picture fields is set. The preview then gets the three URLs in order,
                // with mode "1".
                if (orderData == null|| !(isNotEmpty(orderData.getParkingPic1())|| isNotEmpty(orderData
                        .getParkingPic2())|| isNotEmpty(orderData.getParkingPic3()))) {
                    return;
                }
                List listStr = new ArrayList();
                listStr.add(ApiConfig.imageBaseUrl+orderData.getParkingPic1());
                listStr.add(ApiConfig.imageBaseUrl+orderData.getParkingPic2());
                listStr.add(ApiConfig.imageBaseUrl+orderData.getParkingPic3());
                Logger.debug(TAG, "listStr="+listStr.toString());
                ImagePreviewDialog my = new ImagePreviewDialog(this,R.style.activityAnimation, listStr,
                        "1");
                my.show();

            }

        } else if (v.getId() == R.id.btn_return_picture) {
            //还车图片
            if (!isNetworkAvailable(getApplicationContext())) {
                showToast(R.string.toast_net_error);
            } else {
                if (orderData == null|| !(isNotEmpty(orderData.getReturnPic())|| isNotEmpty(orderData
                        .getReturnImg1())|| isNotEmpty(orderData.getReturnImg2()))) {
                    return;
                }
                List listStr = new ArrayList();
                // If either of the two newer return images is set, both are shown. Otherwise the
                // single return picture is shown. Either way the mode is "2".
                if(isNotEmpty(orderData.getReturnImg1())||isNotEmpty(orderData.getReturnImg2())){
                    listStr.add(ApiConfig.imageBaseUrl+orderData.getReturnImg1());
                    listStr.add(ApiConfig.imageBaseUrl+orderData.getReturnImg2());
                }else{
                    listStr.add(ApiConfig.imageBaseUrl+orderData.getReturnPic());
                }
                Logger.debug(TAG, "listStr="+listStr.toString());
                ImagePreviewDialog my = new ImagePreviewDialog(this,R.style.activityAnimation, listStr,
                        "2");
                my.show();

            }
        } else if (v.getId() == R.id.tv_call) {
            //呼叫客服
            drawerHelper.callCustomerService();
        } else if (v.getId() == R.id.ivWhistle) {
            //打开关闭鸣笛
            if (orderData != null) {
                // The speak type decides which progress variant sendLockCommand shows. Nothing is
                // sent before the order is loaded.
                sendLockCommand(whistleType, orderData.getSpeakType());
            }
        } else if (v.getId() == R.id.iv_menu) {
            //右侧功能
            showMenuDialog();
        } else if (v.getId() == R.id.rl_guide_main) {
            guideMainLayout.setVisibility(View.GONE);
            guideMenuLayout.setVisibility(View.GONE);
            guidePicLayout.setVisibility(View.GONE);
            drawerHelper.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            UserSession.setShowGuide(false);
        } else if (v.getId() == R.id.ll_shadow) {
            //右侧菜单的显示灰色背景
            menuIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_caidan));
            // Hiding the menu restores the menu icon, hides the shadow and hides the panel;
            // onKeyDown repeats these three steps for the back key.
            shadowLayout
                    .setVisibility(View.GONE);
            rightMenu.hide();
        } else if (v.getId() == R.id.slideUnlock) {
            //解锁
            onSlideUnlock();
        } else if(v.getId() == R.id.txt_cancel ) {
            //取消订单事件
            showCancelDialog();
        } else if (v.getId() == R.id.iv_icon_ll) {
            //导航和距离的显示隐藏事件
            if (navPending) {
                navPending = false;
                navDistanceText.setVisibility(View.VISIBLE);
                distanceText.setVisibility(View.VISIBLE);
                navAddressText.setText(rentPosition);
                navIcon.setBackgroundResource(R.drawable.icon_navigation_select);
            }else{
                if(orderData!=null){
                    // Navigation uses the car coordinates from the loaded order, so nothing
                    // happens before the order arrives.
                    NavigationActivity.start(this,orderData.getLat(),orderData.getLng());
                }
            }
        } else if (v.getId() == R.id.txt_fault) {
            Intent faultIntent = new Intent(getApplicationContext(), FaultReportActivity.class);
            faultIntent.putExtra("orderid", orderId);
            startActivity(faultIntent);
        } else if( v.getId() == R.id.txt_opinion ) {

            FeedbackActivity.start(this,orderId);
        } else if (v.getId() == R.id.txt_area) {
            if(areaTipPending){
                areaTipPending = false;
                //还车小区域提示
                CommonOrderDialog mcod = new CommonOrderDialog(UnlockActivity.this);
                mcod.setTitleAndImage(false, true, R
                        .drawable.ic_return_area_tip);
                mcod.setRightButtonTextColor(getResources().getColor(R.color.text_blue_color));
                mcod.setLeftButtonTextColor(getResources().getColor(R.color
                        .text_blue_color));
                mcod.setLeftButtonText("查看还车区域");
                mcod.setRightButtonText("知道了");
                // The tip dialog's left button opens the return-area screen. With no order loaded,
                // it passes empty coordinates and an empty vehicle id.
                mcod.setLeftCallback(new CommonOrderDialog

                        .OnLeftClickListener() {
                    @Override
                    public void onLeftClick() {
                        if (orderData != null) {
                            UserSession.setVehicleId(orderData.getVehicleId());
                            // The vehicle id is stored in the session and also passed to the
                            // return-area screen.
                            ReturnAreaActivity.start(UnlockActivity.this, String.valueOf(orderData
                                    .getLat()), String
                                    .valueOf(orderData.getLng()), orderData.getVehicleId());
                        } else {
                            ReturnAreaActivity.start(UnlockActivity.this,"","","");
                        }

                    }
                });
                mcod.setContentText(getResources().getString(R.string.return_car_area_dialog_content));
                mcod.show();
            }else{
                if (orderData != null) {
                    UserSession.setVehicleId(orderData.getVehicleId());
                    ReturnAreaActivity.start(UnlockActivity.this, String.valueOf
                            (orderData.getLat()), String.valueOf(orderData.getLng()), orderData
                            .getVehicleId());
                } else {
                    ReturnAreaActivity.start(UnlockActivity.this,"","","");
                }
            }

        }
    }

    private Handler handler = new Handler();
    /**
     * Shows a bottom dialog with guide, hotline and cancel items. The window is moved to the
     * display's bottom edge, and its content slides up over 200 ms.
     */
    private void showMenuDialog() {
        final Dialog menuDialog = new Dialog(this,R.style.MyDialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_select_layout, null);
        // Y runs from 1.0 to 0.0 of the parent, so the content enters from below its final place.
        Animation animation=new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT,0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setDuration(200);
        animation.setRepeatCount(0);
        view.startAnimation(animation);
        menuDialog.setContentView(view,new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = menuDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        // Placing y at the display height pushes the dialog to the bottom of the screen.
        lp.y = getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度

        // The changed attributes are applied before show, so the dialog appears in place.
        menuDialog.onWindowAttributesChanged(lp);
        menuDialog.show();

        final ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.guideButton.setText("查看用户指南");
        viewHolder.hotlineButton.setText("呼叫在线客服：" + UserSession.getConfig("customerHotline"));
        viewHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuDialog.dismiss();
            }
        });
        viewHolder.guideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A customer id of "-1" means no login, so the guide item sends the user to the
                // login screen instead. Every request method in this class checks the same value.
                if (!"-1".equals(UserSession.getCustomerId())) {
                    openActivity(CustomerGuideActivity.class);
                    MyApplication.guideFlag="1";
                    overridePendingTransition(R.anim.slide_in_from_park_bottom, R.anim
                            .myfadeout);
                } else {
                    startActivity(new Intent(UnlockActivity.this, LoginNewActivity.class));
                }
                menuDialog.dismiss();
            }
        });
        viewHolder.hotlineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //拨打客服电话
                try {
                    // ACTION_DIAL only fills in the dialer. If starting it throws, a toast asks
                    // the user to dial by hand.
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + UserSession.getConfig("customerHotline")));
                    startActivity(intent);
                } catch (Exception e) {
                    showToastText("请手动拨打客服电话！");
                }

                menuDialog.dismiss();
            }
        });

    }

    /**
     * Disables zoom controls, rotation and overlook so the map stays flat and north-up. Starts
     * location, then hooks map events that retry missing data and finish framing.
     */
    private void initMap() {
        mapView.showZoomControls(false);//隐藏缩放控件
        baiduMap = mapView.getMap();
        UiSettings setting = baiduMap.getUiSettings();
        setting.setRotateGesturesEnabled(false);//不允许旋转
        setting.setOverlookingGesturesEnabled(false);//不允许俯视
        initLocation();

        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            // Each finished map movement fills whatever is missing. No user fix asks for a
            // location, and no car position reloads the order. With both known, a route search
            // starts if none has been drawn or is running. When both are missing, both requests go
            // out.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                Logger.debug(TAG, "onMapStatusChangeFinish");
                if (peopleLatLng == null && carLatLng == null) {
                    requestOrderInfo(false, ACTION_ORDER_INFO);
                    //重新定位即可
                    locationClient.requestLocation();
                } else if (peopleLatLng == null) {
                    //定位
                    locationClient.requestLocation();
                } else if (carLatLng == null) {
                    //重新获取订单接口
                    requestOrderInfo(false, ACTION_ORDER_INFO);
                } else {
                    if (!routeSearched && !routeSearching) {
                        //开始绘制路线
                        searchWalkingRoute();
                    }
                }
            }
        });

        // Marks the map as loaded. If framing was asked for earlier, it runs after 3000 ms on
        // messageHandler, whose callbacks onDestroy removes.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                Logger.debug(TAG, "onMapLoaded.");
                mapLoaded = true;
                if (pendingScaleAdjust) {
                    UnlockActivity.this.messageHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adjustMapScale();
                        }
                    }, 3000);
                }
            }
        });
    }

    /**
     * 百度地图定位sdk
     */
    private void initLocation() {
        // Enables the location layer and starts a high-accuracy client with GPS and address
        // lookup. Results arrive in LocationReceiver.
        baiduMap.setMyLocationEnabled(true);//设置是否允许定位图层
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(new LocationReceiver());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll is the map SDK's own latitude/longitude system, so the fix lines up with LatLng
        // values drawn on this map.
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        option.setOpenGps(true); // GPS
        option.setIsNeedAddress(true); // 是否需要地址信息
        option.setLocationNotify(false);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    //点击解锁之后必须要拍照时才会传递这个
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the find-car photo screen. On success, the photo is recorded and the
        // unlock is sent at once, unless the charging window has already run out or the activity
        // is going away.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Logger.debug(TAG, "onActivityResult. take photo result. Activity.RESULT_OK");
            photoTaken = true;
            if (!autoCancelled && this != null && !isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 ||
                    !isDestroyed())) {
                sendLockCommand(unlockType, null);
            }
        }
    }

    /**
     * Accepts the first valid fix only. It stores the user position, centres the map on it at zoom
     * 15, sets the location marker and tries to draw the route.
     */
    private class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null && mapView != null && !locationFixed) {
                Logger.debug(TAG, "onReceiveLocation. lon=" + location.getLongitude()
                        + ", lat=" + location.getLatitude() + ", " + location.getAddress()
                        .street);
                // 4.9E-324 is how Double.MIN_VALUE prints. A fix with that latitude or longitude
                // is skipped and leaves locationFixed false, so a later fix can still be accepted.
                if (!"4.9E-324".equals(String.valueOf(location.getLatitude()))) {
                    if (!"4.9E-324".equals(String.valueOf(location.getLongitude()))) {

                        //定位有效
                        locationFixed = true;
                        peopleLatLng = new LatLng(location.getLatitude(), location
                                .getLongitude());
                        // The position is also stored in MyApplication.locationLatLng.
                        MyApplication.locationLatLng = peopleLatLng;
                        MapStatus newMapStatus = new MapStatus.Builder().target(peopleLatLng)
                                .zoom(15).build();
                        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(newMapStatus);
                        baiduMap.setMapStatus(u);//设置地图中心位置
                        // The location data, icon and configuration are built once and reused
                        // after that.
                        if (myLocationData == null) {
                            myLocationData = new MyLocationData.Builder()
                                    .direction(location.getDirection()).latitude(location
                                            .getLatitude())
                                    .longitude(location.getLongitude()).build();
                        }
                        baiduMap.setMyLocationData(myLocationData);
                        if (locationIcon == null) {
                            locationIcon = BitmapDescriptorFactory.fromResource(R
                                    .drawable.dingwei);
                        }
                        if (myLocationConfig == null) {
                            myLocationConfig = new MyLocationConfiguration
                                    (MyLocationConfiguration.LocationMode.NORMAL, true, locationIcon);
                        }
                        baiduMap.setMyLocationConfiguration(myLocationConfig);

                        // If the car marker is already placed, this draws the route. Otherwise
                        // initOrderUi calls refreshRoute once the car position arrives.
                        refreshRoute();
                    }
                }

            }
        }
    }

    /**
     * isShowDialog=true shows the request progress dialog and the offline toast. Background refreshes
     * stay silent.
     */
    private void requestOrderInfo(boolean isShowDialog, int actionId) {
        // Loads the order by id under the given action id. Without a login it opens the login
        // screen. Offline, an ACTION_REFRESH_ORDER call schedules message 102 in 30 s to try
        // again, within the retryCount budget.
        if (!UserSession.getCustomerId().equals("-1")) {
            RequestMap requestMap = new RequestMap();
            if (!isNetworkAvailable(getApplicationContext())) {
                if (actionId == ACTION_REFRESH_ORDER) {
                    if(retryCount<12){
                        //由于网络问题导致请求失败，不是服务器返回的错误码。
                        retryCount++;
                        messageHandler.sendEmptyMessageDelayed(102, 30000);
                    }

                }
                if (isShowDialog) {
                    showToast(R.string.comm_net_unavailable);
                }
            } else {//网络可用
                if (isShowDialog) {
                    requestMap.setShowNetDialog(this);
                }
                // With no order id, nothing is sent and no callback follows.
                if (isNotEmpty(orderId)) {
                    requestMap.put("orderId", orderId);
                    // The token is computed after orderId is in the map and before the request is
                    // sent.
                    requestMap.put("token", TokenUtils.getToken("/order/autoUseCarAndCharging",
                            requestMap));
                    Logger.debug(TAG, "getAutoUseCarAndCharging. actionId:  " + actionId);
                    // The result arrives in onResponse or onRequestError under the given
                    // actionId.
                    new AutoUseCarAndChargingModel(this, requestMap, actionId);
                }
            }
        } else {
            openActivity(LoginNewActivity.class);
        }
    }

    /**
     * Second confirmation, shown when the charging cost is visible. Only its positive button sends
     * the user cancel.
     */
    private  void showOvertimeDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        String str = getResources().getString(R.string
                .need_pay_overtime_charges);
        dialog.setMessage(str);
        dialog.setNegativeButton(getResources().getString(R.string
                .text_cancel), null);
        dialog.setPositiveButton(getResources()
                .getString(R.string.button_ok), new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onClick() {
                requestCancelOrder(ACTION_CANCEL_ORDER, true);

            }
        });

        dialog.show();
    }

    // 取消订单
    private void requestCancelOrder(int actionId, boolean isShowDialog) {
        // Sends the cancel for the current order under the given action id. ACTION_CANCEL_ORDER is
        // used for a user cancel and ACTION_CANCEL_AFTER_CHARGE when the charging countdown ends;
        // both replies take the same branch in onResponse.
        if (!UserSession.getCustomerId().equals("-1")) {
            RequestMap requestMap = new RequestMap();
            if (!isNetworkAvailable(getApplicationContext())) {
                if (isShowDialog) {
                    showToast(R.string.comm_net_unavailable);
                }
            } else {//网络可用
                if (isShowDialog) {
                    requestMap.setShowNetDialog(this);
                }
                if (isNotEmpty(orderId)) {
                    requestMap.put("customerId", UserSession.getCustomerId());
                    requestMap.put("orderId", orderId);
                    // The token is taken after customerId and orderId are in the map.
                    requestMap.put("token", TokenUtils.getToken("/order/orderCancel", requestMap));
                    new CancelOrderModel(this, requestMap, actionId);
                }
            }
        } else {
            openActivity(LoginNewActivity.class);
        }
    }

    //取/还车设置
    private void requestTakeReturnSetting(boolean isShowDialog) {
        //已登录
        if (!UserSession.getCustomerId().equals("-1")) {
            // Fetches the photo settings. The reply stores the return-photo rule in the session,
            // caches the pickup rule in takeImageSetting, then carries on with the unlock tap that
            // asked for it.
            RequestMap requestMap = new RequestMap();
            if (!isNetworkAvailable(getApplicationContext())) {
                if (isShowDialog) {
                    showToast(R.string.comm_net_unavailable);
                }
            } else {//网络可用
                if (isShowDialog) {
                    requestMap.setShowNetDialog(this);
                }
                if (isNotEmpty(orderId)) {
                    new GettakeReturnSettingModel(this, requestMap,
                            ACTION_TAKE_RETURN_SETTING);
                }
            }
        } else {
            openActivity(LoginNewActivity.class);
        }
    }

    // 发送开锁、鸣笛命令
    private void sendLockCommand(int type, String speakType) {
        // Sends an unlock (unlockType) or find-car (whistleType) command for the current order,
        // with the user's position when known. The network is checked before the login, so an
        // offline tap gets a toast either way.
        if (!isNetworkAvailable(getApplicationContext())) {
            showToast(R.string.comm_net_unavailable);
            return;
        }
        if (!UserSession.getCustomerId().equals("-1")) {
            RequestMap requestMap = new RequestMap();
            if (isNotEmpty(orderId)) {
                requestMap.put("customerId", UserSession.getCustomerId());
                requestMap.put("orderId", orderId);
                requestMap.put("type", String.valueOf(type));
                requestMap.put("token", TokenUtils.getToken("/operation/lock", requestMap));
                // Position is optional and is added only once a location fix exists.
                if (peopleLatLng != null) {
                    requestMap.put("lat", String.valueOf(peopleLatLng.latitude));
                    requestMap.put("lng", String.valueOf(peopleLatLng.longitude));
                }
                // Speak type "2" shows progress variant 42, while the request still carries type
                // 4. onResponse applies the same rule when picking the success view.
                if (type == whistleType && "2".equals(speakType)) {
                    lockFeedback.showProgress(rootLayout, 42, this);
                } else {
                    lockFeedback.showProgress(rootLayout, type, this);
                }

                // The type chooses the action id the reply comes back under.
                if (type == unlockType) {
                    new ControlOrderCarModel(this, requestMap, ACTION_UNLOCK);
                } else if (type == whistleType) {
                    new ControlOrderCarModel(this, requestMap, ACTION_FIND_CAR);
                }
            }
        } else {
            openActivity(LoginNewActivity.class);
        }
    }

    /**
     * Handles every successful HTTP reply, dispatched by action id. A code of "10000" is the
     * success case throughout, and replies for ids not listed here are ignored.
     */
    @Override
    public void onResponse(Object object, int actionId) {
        Logger.debug(TAG, "loadNetData. actionId=" + actionId);
        if (actionId == ACTION_ORDER_INFO) {
            AutoUseCarAndChargingBean bean = (AutoUseCarAndChargingBean) object;
            // First load: on success the order is stored and the whole UI built; otherwise the
            // server message, if any, is shown.
            if (bean.getCode().equals("10000")) {
                orderData = bean.getData();
                initOrderUi(actionId);
            } else {
                if (isNotEmpty(bean.getMessage())) {
                    showToastText(bean.getMessage());
                }
            }
            hideLoading();
        } else if (actionId == ACTION_REFRESH_ORDER || actionId == ACTION_CHARGING_REFRESH) {
            AutoUseCarAndChargingBean bean = (AutoUseCarAndChargingBean) object;
            if (bean.getCode().equals("10000")) {
                orderData = bean.getData();
                if (orderData != null && String.valueOf(0).equals(orderData.getOrderState())) {//计费
                    if (actionId == ACTION_REFRESH_ORDER) {
                        startTimer(actionId);
                    } else {
                        String money = ClickUtils.formatMoney(orderData.getCost());
                        Logger.info(TAG, "loadNetData. $$$$ refresh cost:   remainingChargeEndTime="
                                +orderData.getRemainingChargeEndTime()+", cost="+money);
                        costText.setText(getString(R.string.money_for_charging, money));
                    }
                }
            } else {
                // A failed refresh still carries order data. If its state is no longer "0", the
                // order has ended and the screen leaves according to that state.
                orderData = bean.getData();
                if (orderData != null && !String.valueOf(0).equals(orderData.getOrderState())) {//订单结束
                    showToastText(bean.getMessage());
                    //跳转详情
                    jumpByOrderState(orderData.getOrderState(), null);
                } else {//其他情况只提示
                    showToastText(bean.getMessage());
                    Logger.warn(TAG, "loadNetData. autoUseCarAndCharging fail. " + bean.getCode()
                            + ", " + bean.getMessage());
                }
            }

        } else if (actionId == ACTION_CANCEL_ORDER || actionId == ACTION_CANCEL_AFTER_CHARGE) {
            // Cancel replies. A returned order state picks the next screen through
            // jumpByOrderState. Without one, isCharge "1" goes to payment and any other value goes
            // home. These jumps bypass deferJump.
            CancelOrderBean bean = (CancelOrderBean) object;
            if (bean.getCode().equals("10000")) {
                CancelOrderBean.DataEntity data = bean.getData();
                if (data != null) {
                    if (isNotEmpty(data.getOrderState())) {
                        jumpByOrderState(data.getOrderState(), data.getIsCharge());
                    } else {
                        if ("1".equals(data.getIsCharge())) {
                            jumpToActivity(OrderPayActivity.class);
                        } else if ("0".equals(data.getIsCharge())) {
                            jumpToActivity(MainActivity2.class);
                        } else {
                            jumpToActivity(MainActivity2.class);
                            Logger.error(TAG, "loadNetData. cancel order. actionId=" + actionId + ", " +
                                    "isCharge=" + data.getIsCharge());
                        }
                    }
                }

            } else {
                // On failure, an order already past state "0" still leaves the screen according to
                // its state.
                CancelOrderBean.DataEntity data = bean.getData();
                if (data != null && !String.valueOf(0).equals(data.getOrderState())) {//错误情况订单已结束
                    showToastText(bean.getMessage());
                    jumpByOrderState(data.getOrderState(), data.getIsCharge());
                } else {//其他情况只提示
                    showToastText(bean.getMessage());
                    Logger.warn(TAG, "loadNetData. cancel order fail. " + bean.getCode() + ", " + bean
                            .getMessage());
                }
            }
            hideLoading();

        } else if (actionId == ACTION_TAKE_RETURN_SETTING) {
            GettakeReturnSettingBean bean = (GettakeReturnSettingBean) object;
            if (bean.getCode().equals("10000")) {
                // The return-photo rule is kept in the session, where jumpToActivity reads it to
                // choose between the return-photo screen and the payment screen.
                UserSession.setIfReturnImg(bean.getData().getIfreturnImg());
                Logger.info(TAG, "loadNetData. GETTAKE_RETURN_SETTING_MODEL. UserData" +
                        ".getIfreturnImg()="+UserSession.getIfReturnImg());
                // Caching the pickup rule lets later unlock taps skip this request. The branches
                // below then finish the tap that triggered it.
                takeImageSetting = bean.getData().getIftakeImg();
                if ("1".equals(bean.getData().getIftakeImg())) {
                    if (photoTaken) {
                        sendLockCommand(unlockType, null);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), FindCarPhotoActivity
                                .class);
                        intent.putExtra("orderId", orderId);
                        startActivityForResult(intent, 1);
                    }
                } else if ("0".equals(bean.getData().getIftakeImg())) {
                    sendLockCommand(unlockType, null);
                } else {
                    showToastText(bean.getMessage());
                    Logger.error(TAG, "loadNetData. gettakeReturnSetting iftakeImg=" + takeImageSetting);
                }
            } else {
                if (isNotEmpty(bean.getMessage())) {
                    showToastText(bean.getMessage());
                }
            }
            hideLoading();

        } else if (actionId == ACTION_UNLOCK) {
            // On success the feedback view plays its success state, then runs the callback. The
            // callback stops timers and requests and leaves: to home if the reply marks the order
            // finished, otherwise to the order detail.
            final ControlOrderCarBean controlBean = (ControlOrderCarBean) object;
            if (controlBean.getCode().equals("10000")) {
                lockFeedback.showSuccessAndRun(unlockType, new LockFeedbackView.ActionCallback() {
                    @Override
                    public void onComplete() {
                        boolean isCancelOrCompelete = false;
                        if (controlBean.getData() != null) {
                            ControlOrderCarBean.DataEntity data = controlBean.getData();
                            if (data != null && "1".equals(data.getOrderFinish())) {//订单已取消或已完成
                                isCancelOrCompelete = true;
                            }
                        }
                        cancelTimers();
                        if (isCancelOrCompelete) {
                            showToast(R.string.toast_order_cancel_or_complete);
                            Intent intent = new Intent(UnlockActivity.this, MainActivity2.class);
                            intent.putExtra("notShowAdverise", true);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);

                        } else {
                            OrderDetailActivity1.start(UnlockActivity.this, orderId, false);
                        }
                        finish();
                    }
                });
            } else {
                // AppUtils decides whether a failed reply is shown as a warning or as an error.
                if (AppUtils.isWarningCode(controlBean)) {
                    lockFeedback.showWarning(controlBean.getMessage());
                } else {
                    lockFeedback.showError(controlBean.getMessage());
                }
            }
        } else if (actionId == ACTION_FIND_CAR) {
            ControlOrderCarBean bean = (ControlOrderCarBean) object;
            if (bean.getCode().equals("10000")) {
                // The success view follows the same speak-type rule as the progress view in
                // sendLockCommand.
                if (orderData != null && "2".equals(orderData.getSpeakType())) {
                    lockFeedback.showSuccess(42);
                } else {
                    lockFeedback.showSuccess(whistleType);
                }
            } else {
                if (AppUtils.isWarningCode(bean)) {
                    lockFeedback.showWarning(bean.getMessage());
                } else {
                    lockFeedback.showError(bean.getMessage());
                }
            }
        }
    }

    /**
     * Starts the jump now, or holds it in pendingJump while stopped so onRestart can replay it.
     */
    private void deferJump(Class clazz) {
        if (inBackground) {
            pendingJump = clazz;
        } else {
            jumpToActivity(clazz);
        }
    }

    /**
     * Leaves for the given screen and finishes this one, after stopping the timer and cancelling
     * requests so no late callback restarts anything. Any other class only stops the timer and
     * requests.
     */
    private void jumpToActivity(Class clazz) {
        cancelTimers();
        if (OrderDetailActivity1.class.equals(clazz)) {
            OrderDetailActivity1.start(UnlockActivity.this, orderId, false);
            finish();
        } else if (OrderPayActivity.class.equals(clazz)) {//计费中
            // A return-photo rule of "1" sends the user to take return photos before payment.
            if(UserSession.getIfReturnImg().equals("1")){
                ReturnCarPhotoActivity.start(UnlockActivity.this, orderId);
            }else{
                OrderPayActivity.start(UnlockActivity.this, orderId);
            }
            finish();
        } else if (MainActivity2.class.equals(clazz)) {
            Intent intent = new Intent(UnlockActivity.this, MainActivity2.class);
            intent.putExtra("notShowAdverise", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Maps an order state string to the next screen: 0 stays, 10 goes to order detail, 20 and 30
     * to payment, 40 to payment when isCharge is "1" and home otherwise, 50 home. Unparsable text
     * becomes -1 and, like any other value, is only logged.
     */
    private void jumpByOrderState(String orderState, String isCharge) {
        int intOrderState = -1;
        try {
            intOrderState = Integer.parseInt(orderState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (intOrderState) {
            case 0:
                //订单进行中，不跳转
                break;
            case 10:
                //跳转到订单详情
                deferJump(OrderDetailActivity1.class);
                break;
            case 20:
            case 30:
                //跳转到计费，支付
                deferJump(OrderPayActivity.class);
                break;
            case 40:
                //跳转到计费或其他页面
                if ("1".equals(isCharge)) {//计费 OrderPayActivity
                    deferJump(OrderPayActivity.class);
                } else {//订单结束
                    deferJump(MainActivity2.class);
                }
                break;
            case 50:
                //跳转到首页
                deferJump(MainActivity2.class);
                break;
            default:
                Logger.error(TAG, "jumpByOrderState intOrderState=" + intOrderState);
                break;
        }
    }

    /**
     * Fills the screen from orderData: the car marker, texts, car image, find-car label, picture
     * buttons and, for state 0, the timer. Does nothing when orderData is null.
     */
    private void initOrderUi(int actionId) {
        if (orderData != null) {
            Logger.info(TAG, "initUI. orderState=" + orderData.getOrderState() + ", lon=" + orderData
                    .getLng() + ", lat=" + orderData.getLat());
            //车辆位置标记
            if (carLatLng == null && isNotEmpty(orderData.getLat()) && isNotEmpty(orderData.getLng())) {
                // The marker is placed once, and both coordinates must parse and be non-zero. A
                // failed latitude parse leaves it at 0.0 and a failed longitude becomes 0.0, so
                // either failure skips the marker.
                double carLat = 0.0;
                double carLng;
                try {
                    carLat = Double.valueOf(orderData.getLat());
                    carLng = Double.valueOf(orderData.getLng());
                } catch (Exception e) {
                    e.printStackTrace();
                    carLng = 0.0;
                }
                if (carLat != 0.0 && carLng != 0.0) {
                    carLatLng = new LatLng(carLat, carLng);
                    BitmapDescriptor carIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_car_location);
                    MarkerOptions markerOptions = new MarkerOptions().position(carLatLng).icon(carIcon);
                    if (carMarker != null) {
                        carMarker.remove();
                    }
                    carMarker = baiduMap.addOverlay(markerOptions);
                    refreshRoute();
                }
            }
            String vehicleId = orderData.getVehicleId();
            String speakType = orderData.getSpeakType();
            String lat = orderData.getLat();
            String lng = orderData.getLng();
            rentPosition = orderData.getRentPosition();
            String parkingImg1 = orderData.getParkingPic1();
            String parkingImg2 = orderData.getParkingPic2();
            String parkingImg3 = orderData.getParkingPic3();
            String returnImg = orderData.getReturnPic();
            String returnImg1 = orderData.getReturnImg1();
            String returnImg2 = orderData.getReturnImg2();
            String carImg = orderData.getVehileModePic();
            String vehicleModel = orderData.getVehicleMode();
            String vehicleNumber = orderData.getPlateNo();
            String orderTime = orderData.getOrderTime();
            String unpayTimespan = orderData.getUnpayTimespan();
            String chargingTime = orderData.getChargingTime();
            String chargingTimespan = orderData.getChargingTimespan();
            String orderState = orderData.getOrderState();
            String remainingUnpayEndTime = orderData.getRemainingUnpayEndTime();
            String remainingChargeEndTime = orderData.getRemainingChargeEndTime();

            // Until the nav icon layout is tapped, the address bar shows this notice and both
            // distance texts stay hidden.
            navAddressText.setText(Html.fromHtml("<font color='#FF0000'>一小时</font> 后自动结单,请尽快拍照取车"));//导航取车地址
            navDistanceText.setVisibility(View.GONE);
            distanceText.setVisibility(View.GONE);

            if (isNotEmpty(vehicleModel)) {
                carModelText.setText(vehicleModel);
            } else {
                carModelText.setText("暂无车名");
            }
            if (isNotEmpty(vehicleNumber)) {
                carNumberText.setText(vehicleNumber);
            } else {
                carNumberText.setText("暂无车牌号");
            }

            if (isNotEmpty(carImg)) {
                // The car image loads only when this runs on the main thread; otherwise the load
                // is skipped.
                if (com.bumptech.glide.util.Util.isOnMainThread()) {
                    Glide.with(this).load(ApiConfig.imageBaseUrl + carImg)
                            .asBitmap().dontAnimate().into(carImage);
                }
            }

            // A state that does not parse shows a toast and returns here, after the marker, texts
            // and image are already set but before the find-car label and timer.
            int intOrderState = -1;
            try {
                intOrderState = Integer.parseInt(orderState);
            } catch (NumberFormatException e) {
                Logger.error(TAG, "initUI. NumberFormatException. orderState=" + orderState);
                showToast(R.string.prompt_parse_data_error);
                e.printStackTrace();
                return;
            }

            // Speak types "2" and "3" pick the find-car label. Any other value hides the find-car
            // button, and the right menu gets the same speak type.
            if ("2".equals(speakType)) {
                whistleText.setText(R.string.find_car_and_double_flash);
            } else if ("3".equals(speakType)) {
                whistleText.setText(R.string.find_car_and_whistl);
            } else {
                whistleText.setVisibility(View.GONE);
            }
            rightMenu.setSpeakType(speakType);
            // Each picture button is shown when any of its fields is set.
            if(isNotEmpty(parkingImg1)||isNotEmpty(parkingImg2)||isNotEmpty(parkingImg3)){
                parkingButton.setVisibility(View.VISIBLE);//停车图片显示
            }
            if(isNotEmpty(returnImg)||isNotEmpty(returnImg1)||isNotEmpty(returnImg2)){
                returnPicButton.setVisibility(View.VISIBLE);//还车图片显示
            }

            Logger.info(TAG, "initUI. =====orderTime=" + AppUtils.formatTime(orderTime) + ", chargingTime="
                    + AppUtils.formatTime(chargingTime) + ", unpayTimespan=" + unpayTimespan + ", " +
                    "chargingTimespan=" + chargingTimespan + ", remainingUnpayEndTime=" +
                    remainingUnpayEndTime + ", remainingChargeEndTime=" + remainingChargeEndTime);
            // Other states are only logged; no screen change happens here.
            if (intOrderState == 0) {
                startTimer(actionId);//订单进行中，开始计时
            } else {
                Logger.error(TAG, "initUI. intOrderState=" + intOrderState);
            }
        }
    }
    /**
     * Starts the phase that matches the order's remaining times, and requires orderData to be
     * non-null. All three fields must parse as numbers, or a toast is shown and no timer starts; a
     * null field fails the parse too.
     */
    public void startTimer(int actionId){
        String timespan = orderData.getChargingTimespan();
        String strRemianingUnpayEndTime = orderData.getRemainingUnpayEndTime();
        String strRemianingChargeEndTime = orderData.getRemainingChargeEndTime();

        long longRemianingUnpayEndTime;
        long longRemianingChargeEndTime;
        chargingDurationMs = 0;
        try {
            // chargingTimespan is in minutes; for example, 30 becomes 30 × 60 × 1000 = 1,800,000
            // ms.
            chargingDurationMs = Long.valueOf(timespan) * 60 * 1000;
            longRemianingUnpayEndTime = Long.valueOf(strRemianingUnpayEndTime);
            longRemianingChargeEndTime = Long.valueOf(strRemianingChargeEndTime);
        } catch (NumberFormatException e) {
            Logger.error(TAG, "setTimer. NumberFormatException. " + strRemianingUnpayEndTime + ", "
                    + strRemianingChargeEndTime);
            showToast(R.string.prompt_parse_data_error);
            e.printStackTrace();
            return;
        }

        Logger.info(TAG, "setTimer. remainingUnpayEndTime=" + strRemianingUnpayEndTime
                + ", remainingChargeEndTime=" + strRemianingChargeEndTime);
        Logger.info(TAG, "setTimer. longRemianingUnpayEndTime=" + longRemianingUnpayEndTime + ", " +
                "longRemianingChargeEndTime=" + longRemianingChargeEndTime);
        // remainingUnpayEndTime of 0 or more is still phase one, -1 marks phase two, and any other
        // negative value is rejected. For example, 125,300 ms rounds to 125,000 and counts down
        // from there.
        if (longRemianingUnpayEndTime >= 0) {
            Logger.info(TAG, "initUI. 第一阶段倒计时的时间内。");
            beginTimerCount(1, roundUpSeconds(longRemianingUnpayEndTime), 1000);
        } else if (longRemianingUnpayEndTime == -1){
            Logger.info(TAG, "initUI. 第二阶段倒计时的时间内。");
            if (longRemianingChargeEndTime>0) {
                beginTimerCount(2, roundUpSeconds(longRemianingChargeEndTime), 1000);
            } else {
                beginTimerCount(2, 0, 1000);
            }
            // The last known cost is shown as soon as charging is entered; the per-minute refresh
            // updates it afterwards.
            String money = ClickUtils.formatMoney(orderData.getCost());
            costText.setText(getString(R.string.money_for_charging, money));
        } else {
            Logger.error(TAG, "setTimer. longRemianingUnpayEndTime error. "
                    + "longRemianingUnpayEndTime=" + longRemianingUnpayEndTime);
            showToast(R.string.prompt_parse_data_error);
        }
    }
    public void onSlideUnlock() {
        // The unlock tap honours the photo setting. An unknown setting is fetched first, and the
        // unlock then continues in onResponse.
        if ("1".equals(takeImageSetting)) {
            // Photo rule "1" with a photo already taken goes straight to the command. Without a
            // photo, the photo screen opens with request code 1 and onActivityResult continues the
            // unlock.
            if (photoTaken) {
                sendLockCommand(unlockType, null);
            } else {
                Intent intent = new Intent(getApplicationContext(), FindCarPhotoActivity
                        .class);
                intent.putExtra("orderId", orderId);
                startActivityForResult(intent, 1);
            }
        } else if ("0".equals(takeImageSetting)) {
            sendLockCommand(unlockType, null);
        } else {
            //重请求取还车设置
            requestTakeReturnSetting(true);
        }
    }

    /**
     * Releases the feedback view, timers and requests, drawer, map, pending handler messages and
     * location client. Removing handler callbacks also stops queued order retries and any delayed
     * map framing.
     */
    @Override
    protected void onDestroy() {
        Logger.info(TAG, "onDestroy");
        if (lockFeedback != null) {
            lockFeedback.release();
        }
        cancelTimers();
        drawerHelper.release();
        baiduMap.clear();//百度地图清除
        super.onDestroy();
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        if(routeOverlay!=null){
            routeOverlay.removeFromMap();
        }
        if (locationClient != null) {
            locationClient.stop();//关闭定位
            locationClient = null;
        }
        if(mapView!=null){
            mapView.onDestroy();
            mapView = null;
        }
    }

    /**
     * Cancels only the find-car requests still queued; cancelAllRequests covers all eight ids.
     */
    @Override
    public void cancelRequests() {
        RequestManager.getInstance().getRequestQueue().cancelAll(ACTION_FIND_CAR);
    }

    /**
     * Callback from the feedback view asking for a command of the given type. The command is sent
     * only while the view is showing and the order is loaded.
     */
    @Override
    public void onControlAction(int type) {
        if (lockFeedback.isShowing() && orderData != null) {
            sendLockCommand(type, orderData.getSpeakType());
        }
    }

    @Override
    public void onControlFinished(int type) {
    }

    /**
     * Handles transport failures by action id. Refresh failures are retried within the shared
     * retryCount budget, and command failures turn the feedback view into a no-network error.
     * Settings and user-cancel failures give a toast; other ids, including the first load and the
     * automatic cancel, are only logged.
     */
    @Override
    public void onRequestError(AbstractModel.HttpError error, String errCode, String errMsg, int actionId) {
        Logger.debug(TAG, "onErrorCallBack. actionId=" + actionId);
        if (actionId == ACTION_REFRESH_ORDER) {
            if(retryCount<12){
                //由于网络问题导致请求失败，不是服务器返回的错误码。
                retryCount++;
                messageHandler.sendEmptyMessageDelayed(102, 30000);
            }
        } else if (actionId == ACTION_FIND_CAR) {
            lockFeedback.showError(getString(R.string.error_pop_tip_no_network));
        } else if (actionId == ACTION_UNLOCK) {
            lockFeedback.showError(getString(R.string.error_pop_tip_no_network));
        } else if (actionId == ACTION_TAKE_RETURN_SETTING || actionId == ACTION_CANCEL_ORDER) {
            showToast(R.string.toast_net_error);
        }
    }

    /**
     * Right-menu selection by index: 1 fault report, 2 find car, 3 return area with the one-time
     * tip, 4 feedback, 5 cancel; other values do nothing. The menu icon is reset first for every
     * index.
     */
    @Override
    public void onMenuItemSelected(int index) {
        menuIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_caidan));
        Intent faultIntent = null;
        switch (index) {
            case 1:
                faultIntent = new Intent(getApplicationContext(), FaultReportActivity
                        .class);
                faultIntent.putExtra("orderid", orderId);
                startActivity(faultIntent);
                break;
            case 2:
                if (orderData != null) {
                    sendLockCommand(whistleType, orderData.getSpeakType());
                }
                break;
            case 3:
                if(areaTipPending){
                    areaTipPending = false;
                    //还车小区域提示
                    CommonOrderDialog mcod = new CommonOrderDialog(UnlockActivity.this);
                    mcod.setTitleAndImage(false, true, R
                            .drawable.ic_return_area_tip);
                    mcod.setRightButtonTextColor(getResources().getColor(R.color.text_blue_color));
                    mcod.setLeftButtonTextColor(getResources().getColor(R.color
                            .text_blue_color));
                    mcod.setLeftButtonText("查看还车区域");
                    mcod.setRightButtonText("知道了");
                    mcod.setLeftCallback(new CommonOrderDialog

                            .OnLeftClickListener() {
                        @Override
                        public void onLeftClick() {
                            if (orderData != null) {
                                UserSession.setVehicleId(orderData.getVehicleId());
                                ReturnAreaActivity.start(UnlockActivity.this, String.valueOf(orderData
                                        .getLat()), String
                                        .valueOf(orderData.getLng()), orderData.getVehicleId());
                            } else {
                                ReturnAreaActivity.start(UnlockActivity.this,"","","");
                            }

                        }
                    });
                    mcod.setContentText(getResources().getString(R.string.return_car_area_dialog_content));
                    mcod.show();
                }else{
                    if (orderData != null) {
                        UserSession.setVehicleId(orderData.getVehicleId());
                        ReturnAreaActivity.start(UnlockActivity.this, String.valueOf
                                (orderData.getLat()), String.valueOf(orderData.getLng()), orderData
                                .getVehicleId());
                    } else {
                        ReturnAreaActivity.start(UnlockActivity.this,"","","");
                    }
                }

                break;
            case 4:
                FeedbackActivity.start(UnlockActivity.this,orderId);
                break;
            case 5:
                showCancelDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the cancel confirmation; a positive past cancel count switches to the message that
     * includes the count. Confirming sends the cancel, or during charging first asks again about
     * overtime charges.
     */
    private void showCancelDialog() {
        int count = 0;
        try {
            count = Integer.parseInt(cancelCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String str;
        if (count > 0) {
            str = getResources().getString(R.string.cancel_order_too_much, count);
        } else {
            str = getResources().getString(R.string
                    .confirm_cancel_trip);
        }
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(str);
        dialog.setNegativeButton(getResources().getString(R.string
                .text_cancel), null);
        dialog.setPositiveButton(getResources()
                .getString(R.string.button_ok), new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onClick() {
                // costText is made visible when phase two starts in beginTimerCount, so its
                // visibility tells whether charging has begun.
                if(costText.getVisibility()==View.VISIBLE){
                    showOvertimeDialog();
                }else{
                    requestCancelOrder(ACTION_CANCEL_ORDER, true);
                }
            }
        });

        dialog.show();
    }
    /**
     * 刷新步行路线
     */
    public void refreshRoute() {
        // Updates the distance texts and starts a route search once both the user and car
        // positions are known. It is called from both the location fix and the car marker, and
        // whichever arrives second does the work.
        routeRefreshing = true;
        if (peopleLatLng != null && carLatLng != null) {
            updateDistanceText();//更新距离
            searchWalkingRoute();
        }
        routeRefreshing = false;
    }

    /**
     * Sets the walk time and the metre distance from the straight-line distance. Walking is taken
     * as 60 m per minute, truncated, with a minimum of 1: 450 m gives 7 minutes and "450m", and 30
     * m gives 1 minute. Zero metres shows a blank before the unit.
     */
    public void updateDistanceText() {
        if (peopleLatLng != null && carLatLng != null) {
            double distance = DistanceUtil.getDistance(peopleLatLng, carLatLng);
            int meters = new Double(distance).intValue();
            if (meters < 0) {
                meters = 0;
            }
            double betweenTime = distance / 60.0;
            int integerBetween = new Double(betweenTime).intValue();
            navDistanceText.setText("步行约" + ((integerBetween == 0) ? 1 : integerBetween) + "分钟可到达");
            distanceText.setText((meters==0?" ":meters)+"m");

        } else {
            navDistanceText.setText("");
            Logger.warn(TAG, "setTextOfNavDistance. mPointPeople=" + peopleLatLng + ", mPointCar="
                    + carLatLng);
        }
    }

    /**
     * Searches one walking route from the user to the car and draws it. A search already running
     * makes the call return. Points more than 200 km apart skip the search, mark it done and frame
     * both points.
     */
    public void searchWalkingRoute() {
        if (routeSearching) {
            Logger.debug(TAG, "searchWalkingRoutePlan. isWalkingRouteProcessing.");
        } else {
            routeSearching = true;
            Logger.debug(TAG, "searchWalkingRoutePlan.");
            if (peopleLatLng!=null&& carLatLng!=null) {
                double distance = DistanceUtil.getDistance(peopleLatLng, carLatLng);
                // The distance is in metres, so 200000 is 200 km.
                if (distance > 200000) {
                    Logger.warn(TAG, "searchWalkingRoutePlan. Too far, walking distance is " + (distance / 1000) + "km.");
                    routeSearching = false;
                    routeSearched = true;
                    adjustMapScale();
                } else {
                    PlanNode stNode = PlanNode.withLocation(peopleLatLng);
                    PlanNode enNode = PlanNode.withLocation(carLatLng);

                    //    设置起终点并搜索：
                    RoutePlanSearch mSearch = RoutePlanSearch.newInstance();
                    WalkingRoutePlanOption option = new WalkingRoutePlanOption();
                    option.from(stNode);
                    option.to(enNode);
                    // The result arrives asynchronously; only the walking callback does anything.
                    OnGetRoutePlanResultListener resultListener = new OnGetRoutePlanResultListener() {
                        @Override
                        public void onGetWalkingRouteResult(WalkingRouteResult result) {
                            // With no result, only the framing runs and routeSearched stays false,
                            // so the next finished map movement searches again.
                            if (result == null || SearchResult.ERRORNO.RESULT_NOT_FOUND == result.error) {
                                Logger.error(TAG, "onGetWalkingRouteResult. error");
                                adjustMapScale();
                            } else {
                                routeSearched = true;
                                Logger.debug(TAG, "onGetWalkingRouteResult. result.getRouteLines() " + result.getRouteLines());
                                List<WalkingRouteLine> routeLines = result.getRouteLines();
                                if (routeLines != null && routeLines.size() > 0) {
                                    // The previous overlay is removed before the first route line
                                    // is drawn, so the map holds at most one route.
                                    if (routeOverlay != null) {
                                        routeOverlay.removeFromMap();
                                    }
                                    WalkingRouteLine line = routeLines.get(0);
                                    routeOverlay = new WalkingRouteOverlay(baiduMap);
                                    routeOverlay.setData(line);
                                    routeOverlay.addToMap();
                                    routeOverlay.zoomToSpan();
                                }
                                // adjustMapScale runs after zoomToSpan, so its padded bounds
                                // decide the final view.
                                adjustMapScale();
                            }
                            routeSearching = false;
                        }

                        @Override
                        public void onGetTransitRouteResult(TransitRouteResult result) {

                        }

                        @Override
                        public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

                        }

                        @Override
                        public void onGetDrivingRouteResult(DrivingRouteResult result) {

                        }

                        @Override
                        public void onGetIndoorRouteResult(IndoorRouteResult result) {

                        }

                        @Override
                        public void onGetBikingRouteResult(BikingRouteResult result) {

                        }
                    };
                    mSearch.setOnGetRoutePlanResultListener(resultListener);
                    //    发起步行导航搜索
                    mSearch.walkingSearch(option);
                }
            } else {
                routeSearching = false;
            }
        }
    }

    /**
     * Frames the user and the car so both sit in the band between the address bar and the sliding
     * panel. Before the map loads it only sets pendingScaleAdjust. With one point known, the
     * bounds hold just that point.
     */
    private void adjustMapScale() {
        if (!mapLoaded) {
            pendingScaleAdjust = true;
            return;
        }
        pendingScaleAdjust = false;
        Logger.debug(TAG, "adjustScaleOfMap. ");

        if (carLatLng != null || peopleLatLng != null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            if (carLatLng != null && peopleLatLng != null) {
                //    顶部留出地址栏的高度，底部留出滑动面板的高度
                float top_space = addressLayout.getBottom();
                // Adds a 10 dp margin, converted to pixels, to the top and bottom space.
                float sp_to_px = 10;
                float dp_to_px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sp_to_px, this.getResources().getDisplayMetrics());
                top_space = top_space + dp_to_px;
                float bottom_space = slidingPanel.getHeight() + dp_to_px;
                float bodyheight = mapView.getHeight() - top_space - bottom_space;
                Logger.debug(TAG, "the screen size is " + top_space + ", " + bodyheight + ", " + bottom_space + ", " + mapView.getHeight());
                double minLat;
                double minLon;
                double maxLat;
                double maxLon;

                double topLat;
                double topLon;
                double bottomLat;
                double bottomLon;
                // Whichever point is farther north is the top point, whatever the longitudes.
                if (carLatLng.latitude > peopleLatLng.latitude) {
                    topLat = carLatLng.latitude;
                    topLon = carLatLng.longitude;
                    bottomLat = peopleLatLng.latitude;
                    bottomLon = peopleLatLng.longitude;
                } else {
                    topLat = peopleLatLng.latitude;
                    topLon = peopleLatLng.longitude;
                    bottomLat = carLatLng.latitude;
                    bottomLon = carLatLng.longitude;
                }
                double offLat;
                // The latitude span is stretched in proportion to the covered screen. With a span
                // of 0.01, top space 200 px, bottom space 600 px and 1000 px between them, the top
                // grows by 0.002 and the bottom by 0.006. If any height is not positive, the raw
                // latitudes are used.
                if (top_space > 0 && bodyheight > 0 && bottom_space > 0) {
                    offLat = (topLat - bottomLat) * top_space / bodyheight;
                    maxLat = topLat + offLat;

                    offLat = (topLat - bottomLat) * bottom_space / bodyheight;
                    minLat = bottomLat - offLat;
                } else {
                    maxLat = topLat;
                    minLat = bottomLat;
                }
                // Longitude gets no padding. The two corners take the points' own longitudes, and
                // the bounds builder spans both.
                maxLon = topLon;
                minLon = bottomLon;

                LatLng northeast = new LatLng(maxLat, maxLon);
                LatLng southwest = new LatLng(minLat, minLon);

                builder.include(northeast);
                builder.include(southwest);
            } else if (carLatLng != null) {
                builder.include(carLatLng);
            } else if (peopleLatLng != null) {
                builder.include(peopleLatLng);
            }

            LatLngBounds llBounds = builder.build();
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(llBounds));
        }
    }

    /**
     * Starts the countdown for phase 1 or 2. Other steps return without a new timer, after the old
     * one is cancelled. Negative counts become 0.
     */
    private void beginTimerCount(final int step, long count, long interval) {
        Logger.info(TAG, "beginTimerCount. step="+step+", count="+count+", interval="+interval);
        if (count < 0) {
            count = 0;
        }
        // Cancelling first keeps a single countdown running; without it, a refresh would leave two
        // timers updating the same text.
        cancelTimer();
        switch (step) {
            case 1:
                break;
            case 2:
                costText.setVisibility(View.VISIBLE);
                firstTimingText.setVisibility(View.GONE);
                secondTimingText.setVisibility(View.GONE);
                timeImage.setVisibility(View.GONE);
                // Phase two shows elapsed time, the duration minus the remaining time. With a
                // 1,800,000 ms duration and 1,200,000 remaining, the display starts at 600,000,
                // ten minutes. A remaining time longer than the duration starts from zero and
                // counts down only the duration.
                long temp = chargingDurationMs - count;
                if (temp < 0) {
                    temp = 0;
                } else {
                    chargingElapsedMs = temp;
                }
                if (count > chargingDurationMs) {
                    chargingElapsedMs = 0;
                    count = chargingDurationMs;
                }
                break;
            default:
                return;
        }
        // Ticks every `interval` ms, which every caller sets to 1000. A count of 0 goes straight to
        // onFinish.
        countDownTimer = new CountDownTimer(count, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                switch (step) {
                    case 1:
                        String strTime = JudgeDate.getDurationLongHourMinuteColon(millisUntilFinished);
                        if (timingText != null) {
                            timingText.setText(strTime);
                        }
                        break;
                    case 2:
                        chargingElapsedMs += 1000;
                        strTime = JudgeDate.getDurationLongHourMinuteColon
                                (chargingElapsedMs);
                        if (timingText != null) {
                            timingText.setText(getResources().getString(R.string
                                    .time_for_charging, strTime));
                        }
                        // After the first minute, the cost is refreshed at the tick where elapsed
                        // seconds mod 60 is 1: 61,000, then 121,000, and so on. Elapsed time is
                        // counted by adding 1000 per tick, not read from the clock.
                        if (chargingElapsedMs > 60000 && (chargingElapsedMs / 1000) % 60 == 1) {
                            //每分钟刷新一次费用
                            requestOrderInfo(false, ACTION_CHARGING_REFRESH);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFinish() {
                // When phase one ends, the display shows zero and the order is reloaded as
                // ACTION_REFRESH_ORDER. onResponse then calls startTimer, which enters phase two
                // when the server reports -1.
                if (step == 1) {
                    Logger.info(TAG, "onFinish. 第一阶段倒计时结束，请求接口获取第二阶段倒计时剩余时长，然后再开始第二阶段正计时。");
                    String strTime = JudgeDate.getDurationLongHourMinuteColon(0);
                    if (timingText != null) {
                        timingText.setText(strTime);
                    }
                    requestOrderInfo(true, ACTION_REFRESH_ORDER);
                } else if (step == 2) {
                    Logger.info(TAG, "onFinish. 第二阶段倒计时结束，自动取消订单。");
                    // Recorded before the cancel, so a late photo result does not send an unlock.
                    autoCancelled = true;
                    chargingElapsedMs += 1000;
                    String strTime = JudgeDate.getDurationLongHourMinuteColon
                            (chargingElapsedMs);
                    if (timingText != null) {
                        timingText.setText(getResources().getString(R.string
                                .time_for_charging, strTime));
                    }
                    cancelTimer();
                    // Pending requests are cancelled before the cancel request is made, so a
                    // pending refresh cannot answer afterwards and the cancel itself is not
                    // touched.
                    cancelAllRequests();
                    requestCancelOrder(ACTION_CANCEL_AFTER_CHARGE, true);
                }
            }
        }.start();
    }

    /**
     * Stops the countdown and cancels every queued request of this screen. Used before leaving and
     * in onDestroy.
     */
    private void cancelTimers() {
        cancelTimer();
        cancelAllRequests();
    }

    /**
     * Rounds milliseconds to whole seconds, going up when the remainder exceeds 400 ms: 2,450
     * gives 3,000 and 2,300 gives 2,000. Zero or negative input gives 0.
     */
    private long roundUpSeconds(long millis) {
        long seconds = 0;
        if (millis > 0) {
            long times = millis % 1000;
            seconds = millis / 1000;
            if (times > 400) {
                seconds++;
            }
        }
        return seconds * 1000;
    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Cancels queued requests by tag, one pass per action id.
     */
    private void cancelAllRequests() {
        for (int id : ACTION_IDS) {
            RequestManager.getInstance().getRequestQueue().cancelAll(id);
        }
    }

    /**
     * The toolbar's home button toggles the drawer instead of going back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            drawerHelper.toggleDrawer();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Message 101 ends the back-exit window and message 102 retries the order refresh. onDestroy
     * removes all its pending messages and callbacks.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101://重置退出值
                    exitPressed = false;
                    break;
                case 102://重新获取订单状态
                    requestOrderInfo(false, ACTION_REFRESH_ORDER);
                    break;
                default:
                    break;
            }



        }
    };

    /**
     * Marks the screen stopped and drops any held jump; a jump decided while stopped is held again
     * by deferJump.
     */
    @Override
    protected void onStop() {
        super.onStop();
        inBackground = true;
        pendingJump = null;
    }

    /**
     * The back key closes the drawer first, then the right menu, and otherwise starts the
     * double-press exit. Repeated back events and other keys go to the superclass; the first back
     * press is handled here without calling it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (drawerHelper.isDrawerOpen()) {//先关闭侧边栏
                drawerHelper.closeDrawer();
            } else if (rightMenu.isShowing()) {//隐藏菜单
                menuIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_caidan));
                shadowLayout.setVisibility(View.GONE);
                rightMenu.hide();
            } else {
                handleBackExit();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Two presses within two seconds exit through AppExitHelper. The first press shows a hint and
     * sets exitPressed, and message 101, sent two seconds later, clears it.
     */
    private void handleBackExit() {
        if (exitPressed) {
            AppExitHelper.getInstance().exit(this);
        } else {
            ToastUtils.show(getApplication(), "再按一次返回键退出");
            exitPressed = true;
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    messageHandler.sendEmptyMessage(101);
                }
            }, 2000);
        }
    }


    /**
     * Holds the three items of the bottom menu dialog built in showMenuDialog.
     */
    static class ViewHolder {
        private TextView guideButton;
        private TextView hotlineButton;
        private TextView cancelButton;

        ViewHolder(View view) {
            guideButton = (TextView) view.findViewById(R.id.first_item);
            hotlineButton = (TextView) view.findViewById(R.id.second_item);
            cancelButton = (TextView) view.findViewById(R.id.cance_item);
        }
    }
}
