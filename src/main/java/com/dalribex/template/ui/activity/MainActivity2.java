/*
 * Runs the rental home screen: a map of parking lots and rentable cars, a member drawer, a pair of
 * rental tabs and a deposit payment popup. Startup binds the views and builds the map and location
 * client, then sends requests for active orders, ads, the deposit value and client settings. Map
 * loads and location fixes then add city, parking lot and car requests. Replies are routed by
 * request code in onResponse, which updates UserSession, hands markers to the shared MapHelper, or
 * leaves for an order screen when one is active. Deposit payment runs from a popup choice, to a
 * server order paid through WeChat or Alipay, to the Alipay result on payHandler.
 */
package com.dalribex.template.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.alipay.sdk.app.PayTask;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.dalribex.template.MyApplication;
import com.dalribex.template.R;
import com.dalribex.template.adapter.ParkListAdapter;
import com.dalribex.template.base.HomeBaseActivity;
import com.dalribex.template.bean.AdveriseBean;
import com.dalribex.template.bean.CanRentCarsBean;
import com.dalribex.template.bean.CarImage;
import com.dalribex.template.bean.DeposiPayBean;
import com.dalribex.template.bean.DepositFreeBean;
import com.dalribex.template.bean.FindParkinglotNewBean;
import com.dalribex.template.bean.GetCanCarListBean;
import com.dalribex.template.bean.GetMapCarListBean;
import com.dalribex.template.bean.GetPayValueBean;
import com.dalribex.template.bean.GetVersionBean;
import com.dalribex.template.bean.GpsCityBean;
import com.dalribex.template.bean.IsCompanyBean;
import com.dalribex.template.bean.MemberActionBean;
import com.dalribex.template.bean.MemberUserInfoBean;
import com.dalribex.template.bean.OpenParkBean;
import com.dalribex.template.bean.OrderBean;
import com.dalribex.template.bean.OrderPayMentBean;
import com.dalribex.template.bean.ParkImage;
import com.dalribex.template.bean.PayResult;
import com.dalribex.template.bean.ShareCityBean;
import com.dalribex.template.bean.VerifyPayResultBean;
import com.dalribex.template.city.CityManager;
import com.dalribex.template.fragment.AdversimentDialog;
import com.dalribex.template.map.MapHelper;
import com.dalribex.template.model.AdveriseModel;
import com.dalribex.template.model.AliPrePayModel;
import com.dalribex.template.model.BondPayModel;
import com.dalribex.template.model.FindParkinglotNewModel;
import com.dalribex.template.model.GetCanRentCarsModel;
import com.dalribex.template.model.GetPayValueModel;
import com.dalribex.template.model.GetRecomondCarListModel;
import com.dalribex.template.model.GetVersionModel;
import com.dalribex.template.model.GpsModel;
import com.dalribex.template.model.IsCompanyModel;
import com.dalribex.template.model.MemberManagermentModel;
import com.dalribex.template.model.OneKeyRentNewModel;
import com.dalribex.template.model.OrderModel;
import com.dalribex.template.model.VerifyPayResultModel;
import com.dalribex.template.session.ParkCache;
import com.dalribex.template.session.UserSession;
import com.dalribex.template.utils.ActionHelper;
import com.dalribex.template.utils.ImagePreviewDialog;
import com.dalribex.template.utils.PreferenceUtils;
import com.dalribex.template.utils.TokenUtils;
import com.dalribex.template.utils.ToastUtils;
import com.dalribex.template.widget.PayPopupView;
import com.bumptech.glide.Glide;
import com.permission.manager.PermissionCallback;
import com.permission.manager.PermissionManager;
import com.spi.library.AppConfig;
import com.spi.library.dialog.ConfirmDialog;
import com.spi.library.manager.AppExitHelper;
import com.spi.library.util.JsonUtils;
import com.spi.library.util.Logger;
import android.animation.ObjectAnimator;
import com.dalribex.template.widget.SlidingUpPanelLayout;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import commonlibrary.application.BaseApplication;
import commonlibrary.http.ResponseListener;
import commonlibrary.event.EventBus;
import commonlibrary.config.ApiConfig;
import commonlibrary.net.NetCallback;
import commonlibrary.volley.RequestManager;
import commonlibrary.volley.RequestMap;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Home screen showing the map of parking lots and rentable cars, the side drawer and the deposit
 * payment. Every network reply returns through onResponse or onNetFailed, keyed by the integer
 * request code given to each model constructor. A code used when sending must therefore match a
 * case there, and cancelRequests and onDestroy cancel queued requests by the same numbers. The
 * onEventMainThread overloads take EventBus events of type PoiInfo, String, ParkImage, CarImage
 * and OpenParkBean.DataBean.
 */
public class MainActivity2 extends HomeBaseActivity implements View.OnClickListener, BDLocationListener, NetCallback, ResponseListener {
    private static final String TAG = MainActivity2.class.getSimpleName();
    public LinearLayout giftLayout;
    public ImageView activitiesIcon;
    public ImageView aboutIcon;
    public ImageView eyeOpenIcon;
    public ImageView parkPanoramaIcon;
    public ImageView carImageIcon;
    public View carImageMarginTop;
    public TextView nicknameText;
    public ImageView vipIcon;
    public LinearLayout userTypeLayout;
    public TextView userTypeText;
    /**
     * 侧滑菜单登录按钮
     */
    Button loginButton;
    /**
     * 附近推荐车场列表区域
     */
    public LinearLayout nearbyParkLayout;
    public FrameLayout refreshMapDataLayout;
    public ImageView certificationBanner;
    /**
     * Set to System.currentTimeMillis() each time loadParkinglots sends a request. An empty city
     * id sends nothing and leaves the value unchanged.
     */
    public long parkingLotRequestTime;
    /**
     * Set to System.currentTimeMillis() at the start of every requestCanRentCars call, before the
     * request is built.
     */
    public long canRentCarsRequestTime;
    /**
     * True for two seconds after a first back press. handleBackPress exits the app if back comes
     * again while this is set, and handler message 111 clears it.
     */
    private boolean exitPending;
    private Menu menu;
    private Toolbar toolbar;
    /**
     * 当前选择的地址
     */
    private TextView addressText;
    /**
     * Only the first location fix animates the map to the user and may seed
     * MapHelper.centerLatLng; onReceiveLocation clears the flag on that fix.
     */
    private boolean firstLocation = true;
    /**
     * City taken from a successful code 65568 reply. It is created there on first use, then
     * updated and saved to UserSession; onMapLoaded passes it to CityManager to pick the city to
     * load.
     */
    private ShareCityBean shareCity;
    private LinearLayout drawerParent;
    /**
     * 我的钱包
     */
    private LinearLayout walletLayout;
    /**
     * 优惠券
     **/
    private LinearLayout couponLayout;
    /**
     * 订单记录
     **/
    private LinearLayout orderLayout;
    private LinearLayout settingLayout;
    private LinearLayout letterLayout;
    private TextView callText;
    /**
     * 　用户使用指南
     **/
    private LinearLayout guideLayout;
    private LinearLayout inviteFriendsLayout;
    /**
     * Whether the range overlay counts as shown. The iv_eye_open click hides the range only while
     * this is true, and each code 1 reply sets it false after hiding the range.
     */
    private boolean eyeOpen = false;

    /**
     * 1 分时租赁  2 短租
     */
    private int rentalTab = 1;

    /**
     * 附近车场列表
     **/
    private List<OpenParkBean.DataBean> openParks = new ArrayList<>();
    /**
     * Id of the park whose cars were last requested. A park list tap or the park event sets it;
     * one-key rental empties it.
     */
    private String selectedParkId;
    private TextView testText;
    private ImageButton refreshButton;
    /**
     * 搜索选中的位置
     **/
    private LatLng poiLocation;
    /**
     * =1 选择了车场
     */
    private int carSelected;
    /**
     * =1 已选择地点或车场
     **/
    private int markerClicked;
    private List<GetMapCarListBean.DataBean.ParkingListBean> mapParkingList = new ArrayList<>();
    /**
     * 地图
     */
    private MapView mapView;
    /**
     * 百度地图
     */
    private BaiduMap baiduMap;
    /**
     * 默认 定位图标
     */
    private BitmapDescriptor locationIcon;
    /**
     * 设置定位图层配置信息
     */
    private MyLocationConfiguration locationConfiguration;
    /**
     * 可租车辆
     */
    private List<CanRentCarsBean.DataBean> canRentCars;
    /**
     * 定位按钮
     */
    public ImageButton showLocationButton;
    /**
     * 一键租车
     */
    public ImageView rentalCarButton;
    /**
     * 车辆类别图标
     */
    public ImageView carIcon;
    /**
     * 车型
     **/
    public TextView carInfoText;
    /**
     * 订单状态
     */
    public TextView orderStatusText;
    /**
     * 价格
     */
    public TextView priceText;
    /**
     * 有订单时的布局
     **/
    public RelativeLayout hasOrderLayout;
    /**
     * 订单状态条目
     **/
    public RelativeLayout orderItemLayout;
    public FrameLayout mapContentLayout;
    public RelativeLayout mapViewLayout;
    /**
     * 关闭地图展开界面
     */
    public ImageView closeMapButton;
    /**
     * 上滑面板
     */
    public SlidingUpPanelLayout slidingLayout;
    /**
     * 地图中心选点图标
     */
    public ImageView selectedPositionIcon;
    public LinearLayout bottomLocationLayout;
    /**
     * 点击选择地点（从某地点开始查找车辆）
     */
    public TextView addressButton;
    /**
     * 是否已获得定位权限
     */
    public boolean hasLocationPermission;
    /**
     * Deposit payment popup built by popUp. payClickListener calls methods on it, so it relies on
     * the popup existing; onPause dismisses it and sets it to null.
     */
    private PayPopupView payPopup;
    /**
     * True when the Alipay pre-authorization row is chosen, or when a code 587 reply reports it
     * enabled. After an Alipay result of 9000, it makes payHandler verify the payment instead of
     * opening the success screen.
     */
    private boolean isPreAuthorization;
    /**
     * outOrderNo and outRequestNo come from the code 65571 pre-authorization reply and are sent
     * back by verifyPayResult, so verification needs that reply first.
     */
    private String outOrderNo;
    private String outRequestNo;
    public MapHelper mapHelper;
    public DrawerLayout drawerLayout;
    /**
     * 圆形头像
     */
    public CircleImageView portraitImage;
    /**
     * 未读消息提示
     */
    public ImageView unreadIcon;
    /**
     * 侧滑消息记录提示
     */
    public TextView unreadCountText;
    /**
     * Created and registered once, with the app id of the first WeChat payment reply; later
     * payments reuse it without registering again.
     */
    private IWXAPI wxApi;
    private ListView parkListView;
    private LinearLayout pageLayout;
    /**
     * City id from the latest code 117 reply: the returned id on 10000, empty on 10006. A
     * non-empty id is used at once to request parks near poiLocation.
     */
    private String parkCityId;
    /**
     * Set by String events that start with http. A link equal to AppConfig.baseUrl plus a slash
     * counts as none and empties it; whether it is empty decides the car image icon's visibility.
     */
    private String carImageLink;
    private RelativeLayout shortRentalLayout;

    private TextView timeShareText;
    private TextView shortRentalText;
    private LinearLayout timeShareTab;
    private ImageView timeShareIndicator;
    private LinearLayout shortRentalTab;
    private ImageView shortRentalIndicator;

    private final double earthRadius = 6378.137;
    /**
     * Image lists for the park and car preview dialogs, replaced by ParkImage and CarImage events.
     * The panorama and car icon clicks open a preview only when the list has entries.
     */
    private List<String> parkImageUrls = new ArrayList<>();
    private List<String> carImageUrls = new ArrayList<>();

    /**
     * Set to 1 when code 65568 returns 10000 for the located city and to 0 when it returns 10006.
     * Nothing else in this class writes it.
     */
    public int citySupported = 0;
    /**
     * The reply code of the deposit payment chosen; see onPayClick.
     */
    private int payRequestCode = 65570;
    /**
     * The what of the Alipay result messages that both Alipay paths send to payHandler. It must
     * stay a final int with a constant initializer, because the switch in payHandler uses it as a
     * case label.
     */
    private final int alipayResultWhat = 100000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ImmersionBar(); // 沉浸式状态栏
        }
        setContentView(R.layout.fragment_basehome_rental_new);
        // bindView assigns toolbar, mapView and the other views, so it must run before
        // setSupportActionBar, initMapView and initLocation below, which use them.
        bindView(null);
        // Pairs with unregister in onDestroy; the onEventMainThread overloads receive events only
        // after this call.
        EventBus.getDefault().register(this);
        setSupportActionBar(toolbar);
        /**侧滑布局**/
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_head);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(null);
        // Code 5 reply: if the member already has an order in progress, onResponse leaves for that
        // order's screen. A logged-out user (customer id -1) sends nothing.
        requestOrderListByType(5);
        // Ads load without a loading dialog unless the launching intent sets notShowAdverise to
        // true. The gift entry reloads them later with a dialog.
        if (!getIntent().getBooleanExtra("notShowAdverise", false))
            requestAdvertise(false);
        // Creates baiduMap. initLocation and mapHelper.setBaiduMap below both use it, so this
        // order must be kept.
        initMapView();
        // 初始化时定位添加
        initLocation();
        // MapHelper is shared through getInstance. Its map is set and its auto-location turned off
        // before its listeners and overlays are set up.
        mapHelper = MapHelper.getInstance(this);
        mapHelper.setBaiduMap(baiduMap);
        mapHelper.setAutoLocate(false);
        mapHelper.initMapListener();
        mapHelper.initOverlays();
        // 设置为自定义地图
        MapView.setMapCustomEnable(true);
        // The reply arrives as code 5000 and is stored under the "deposit" preference.
        loadPayValue();
        // The client settings (hotline, cancel limit, deposit rule, version) arrive as code 1111.
        requestVersion();
    }

    /**
     * 客服电话、取消次数、保证金规则与版本信息
     */
    private void requestVersion() {
        RequestMap map = new RequestMap();
        map.put("clientType", "1");
        // The token is computed while the map holds only clientType; the token entry itself is
        // added after that call.
        map.put("token", TokenUtils.getToken("/version/channelClient", map));
        new GetVersionModel(this, map, 1111);
    }

    /**
     * 保证金数值
     */
    public void loadPayValue() {
        RequestMap map = new RequestMap();
        new GetPayValueModel(this, map, 5000);

    }

    /**
     * 初始化地图，加载完成后请求车场和车辆数据
     */
    private void initMapView() {
        // Relies on bindView having set mapView; baiduMap is taken from it here and used by every
        // later map call.
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        /**修改地图上的百度标志**/
        mapView.setLogoPosition(LogoPosition.logoPostionRightBottom);
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Once the map has loaded, the city that CityManager returns for the current shareCity
        // triggers the first lot request (code 1) and car request (code 17). An empty city id
        // sends neither, so later location and city replies fill the map.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                Logger.info(TAG, "onMapLoaded.");
                final String cityId = CityManager.getInstance().getCityId(shareCity);
                if (isNotEmpty(cityId)) {
                    loadParkinglots(cityId, "2");
                    requestCanRentCars(cityId);
                }
            }
        });
    }

    /**
     * 关闭展开的地图窗口
     */
    public void closeMapPanel() {
        Log.e("fullScreen", "onclickclose=====");
        // Leaves fullscreen and restores the map before recomputing the banner. A deposit state
        // that is empty or 1 hides the certification banner; any other value, for example 0, shows
        // it.
        mapHelper.setFullScreen(false);
        mapHelper.restoreMap();
        String state = UserSession.getDepositState();
        if (!state.equals("") && !state.equals("1")) {
            certificationBanner.setVisibility(View.VISIBLE);
        } else {
            certificationBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindView(View view) {
        TextView textView = (TextView) findViewById(R.id.iv_text);
        // In debug builds a long press on iv_text opens SetUrlActivity after 2 s, posted on
        // handler. Release builds attach no listener.
        if (AppConfig.debug) {
            textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openActivity(SetUrlActivity.class);
                        }
                    }, 2000);
                    return true;
                }
            });
        }
        pageLayout = (LinearLayout) findViewById(R.id.page);
        shortRentalLayout = (RelativeLayout) findViewById(R.id.short_rental_layout);
        timeShareText = (TextView) findViewById(R.id.txt_time_share);
        timeShareTab = (LinearLayout) findViewById(R.id.ll_time_share);
        timeShareIndicator = (ImageView) findViewById(R.id.img_time_share);
        shortRentalText = (TextView) findViewById(R.id.txt_short_rental);
        shortRentalTab = (LinearLayout) findViewById(R.id.ll_short_rental);
        shortRentalIndicator = (ImageView) findViewById(R.id.img_short_rental);

        timeShareTab.setOnClickListener(this);
        shortRentalTab.setOnClickListener(this);
        activitiesIcon = (ImageView) findViewById(R.id.iv_activities);
        activitiesIcon.setOnClickListener(this);
        giftLayout = (LinearLayout) findViewById(R.id.ll_gift);
        giftLayout.setOnClickListener(this);
        parkPanoramaIcon = (ImageView) findViewById(R.id.iv_icon_quanjing);
        parkPanoramaIcon.setOnClickListener(this);

        carImageIcon = (ImageView) findViewById(R.id.iv_eye_cheliang);
        carImageMarginTop = (View) findViewById(R.id.cheliang_margin_top);
        carImageIcon.setOnClickListener(this);

        drawerLayout = (DrawerLayout) findViewById(R.id.id_drawer_layout);
        /**侧滑布局**/
        setupDrawerListener();
        // Both drawer calls need drawerLayout from just above. initDrawer also writes the hotline
        // from UserSession, which the code 1111 reply rewrites later.
        initDrawer();
        certificationBanner = (ImageView) findViewById(R.id.img_main_renzheng_bg);
        // Applies the deposit-state rule described in closeMapPanel to the state UserSession holds
        // at startup.
        String state = UserSession.getDepositState();
        if (!state.equals("") && !state.equals("1")) {
            certificationBanner.setVisibility(View.VISIBLE);
        } else {
            certificationBanner.setVisibility(View.GONE);
        }
        certificationBanner.setOnClickListener(this);
        mapView = (MapView) findViewById(R.id.map_view);
        //隐藏放大缩小，隐藏百度Logo
        View child = mapView.getChildAt(1);
        // Child index 1 is hidden only when it is an ImageView or ZoomControls; a child of any
        // other type is left as it is.
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        /**定位按钮**/
        showLocationButton = (ImageButton) findViewById(R.id.btn_show_location);
        refreshMapDataLayout = (FrameLayout) findViewById(R.id.fl_refresh_mapdata);
        /***刷新按钮--刷新重新加载小车**/
        refreshButton = (ImageButton) findViewById(R.id.btn_refresh_loc_data);
        /**一键租车及订单信息**/
        rentalCarButton = (ImageView) findViewById(R.id.tv_rental_car);
        carIcon = (ImageView) findViewById(R.id.iv_car);
        carInfoText = (TextView) findViewById(R.id.tv_car_info);
        orderStatusText = (TextView) findViewById(R.id.tv_order_status);
        priceText = (TextView) findViewById(R.id.tv_price);
        hasOrderLayout = (RelativeLayout) findViewById(R.id.rl_has_order);
        orderItemLayout = (RelativeLayout) findViewById(R.id.rl_item);
        /**地图扩展**/
        mapContentLayout = (FrameLayout) findViewById(R.id.fl_content_map);
        mapViewLayout = (RelativeLayout) findViewById(R.id.ll_view_map);
        closeMapButton = (ImageView) findViewById(R.id.iv_close_map);
        slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        selectedPositionIcon = (ImageView) findViewById(R.id.iv_selected_position);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        bottomLocationLayout = (LinearLayout) findViewById(R.id.ll_bottom_btn_loc);
        addressText = (TextView) findViewById(R.id.tv_adress_location);
        addressButton = (TextView) findViewById(R.id.rl_adress);
        // Closing hides the nearby park list as well as leaving the expanded map.
        closeMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nearbyParkLayout.setVisibility(View.GONE);
                closeMapPanel();
            }
        });
        /**点击选择地点（从某地点开始查找车辆）**/
        addressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs network and a known MapHelper.centerLatLng. The map center is passed as
                // latitude and longitude to CityCarParkActivity.
                if (!isNetworkAvailable(getApplication())) {
                    showToastRes(R.string.toast_net_error);
                    return;
                }
                if (MapHelper.centerLatLng != null) {
                    CityCarParkActivity.start(MainActivity2.this, MapHelper.centerLatLng.latitude, MapHelper.centerLatLng.longitude);
                    overridePendingTransition(R.anim.slide_in_from_park_bottom, R.anim.myfadeout);
                } else {
                    showToast("网络异常");
                }
            }
        });
        nearbyParkLayout = (LinearLayout) findViewById(R.id.ll_recomond_nearby_car);
        /** 地图上侧滑车场列表 **/
        parkListView = (ListView) findViewById(R.id.lv_city_car_park);
        parkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A park whose vehicleNum is 0 ignores the tap. Otherwise the park is posted on
                // EventBus, and this activity receives it in
                // onEventMainThread(OpenParkBean.DataBean) to center the map and request that
                // park's cars. Positions index openParks, which showOpenParks sets to the
                // adapter's own list.
                String vehicleNum = openParks.get(position).getVehicleNum();
                if (!"0".equals(vehicleNum)) {
                    /** 点击车场出现车辆 **/
                    nearbyParkLayout.setVisibility(View.GONE);
                    OpenParkBean.DataBean dataBean = openParks.get(position);
                    EventBus.getDefault().post(dataBean);
                    selectedParkId = openParks.get(position).getId();
                }
            }
        });
        rentalCarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One-key rental needs network and a session city. It drops any selected park
                // (carSelected 0, empty branch) and requests cars for the whole city with a
                // loading dialog; the reply comes back as code 4.
                if (!isNetworkAvailable(getApplication())) {
                    showToastRes(R.string.toast_net_error);
                    return;
                }
                if (!UserSession.getCityId().equals("")) {
                    carSelected = 0;
                    selectedParkId = "";
                    certificationBanner.setVisibility(View.GONE);
                    /***一键租车**/
                    requestCarList(UserSession.getCityId(), true, "");
                }
            }
        });
        aboutIcon = (ImageView) findViewById(R.id.iv_icon_about);
        aboutIcon.setOnClickListener(this);

        eyeOpenIcon = (ImageView) findViewById(R.id.iv_eye_open);
        eyeOpenIcon.setOnClickListener(this);

        eyeOpenIcon.setVisibility(View.GONE);
        aboutIcon.setVisibility(View.GONE);
        /**定位**/
        showLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Bounces the center pin: translationY runs 0, -50, 0, 0 pixels over 1000 ms.
                ObjectAnimator.ofFloat(selectedPositionIcon, "translationY", 0, -50, 0, 0).setDuration(1000).start();
                refreshLocation();//定位
                moveMapTo(MyApplication.locationLatLng);//跳动
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObjectAnimator.ofFloat(selectedPositionIcon, "translationY", 0, -50, 0, 0).setDuration(1000).start();
                // A refresh needs a session city. refreshState 1 lets the code 17 reply stop the
                // spin early; the 3 s post stops it in any case, even when no request was sent.
                String cityId = UserSession.getCityId();
                if (isNotEmpty(cityId)) {
                    startRefreshAnimation();
                    /** 按下刷新按钮，刷新车辆信息 **/
                    refreshState = 1;
                    loadParkinglots(cityId, "2");
                    requestCanRentCars(cityId);
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopRefreshAnimation();
                    }
                }, 3000);
            }
        });
    }

    private void showServiceDialog() {
        // Builds a bottom sheet by hand. The view slides up from one parent height below over 200
        // ms, and the window sits at the left with y set to the display height.
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_select_layout, null);
        TranslateAnimation mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                1, Animation.RELATIVE_TO_PARENT, 0.0f);
        mShowAction.setDuration(200);
        mShowAction.setRepeatCount(0);
        dialogView.startAnimation(mShowAction);

        dialog.setContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.LEFT;
        lp.x = 0; // 新位置X坐标
        lp.y = getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        dialog.onWindowAttributesChanged(lp);
        // 显示对话框
        dialog.show();
        ServiceDialogHolder holder = new ServiceDialogHolder(dialogView);
        holder.firstItemText.setText("查看用户指南");
        holder.secondItemText.setText("呼叫在线客服：" + UserSession.getConfig("customerHotline"));
        holder.cancelItemText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The guide needs a logged-in user and sets MyApplication.guideFlag to 1; a logged-out
        // user goes to login. The dialog closes either way.
        holder.firstItemText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!"-1".equals(UserSession.getCustomerId())) {
                    openActivity(CustomerGuideActivity.class);
                    MyApplication.guideFlag = "1";
                    overridePendingTransition(R.anim.slide_in_from_park_bottom, R.anim.myfadeout);
                } else {
                    startActivity(new Intent(MainActivity2.this, LoginNewActivity.class));
                }
                dialog.dismiss();
            }
        });
        // ACTION_DIAL opens the dialer with the hotline filled in. If starting it throws, a toast
        // asks the user to dial by hand.
        holder.secondItemText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + UserSession.getConfig("customerHotline")));
                    startActivity(intent);
                } catch (Exception e) {
                    showToast("请手动拨打客服电话！");
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Holds the first, second and cancel rows of dialog_select_layout; showServiceDialog reads the
     * fields directly.
     */
    static class ServiceDialogHolder {
        private TextView firstItemText;
        private TextView secondItemText;
        private TextView cancelItemText;

        ServiceDialogHolder(View view) {
            firstItemText = (TextView) view.findViewById(R.id.first_item);
            secondItemText = (TextView) view.findViewById(R.id.second_item);
            cancelItemText = (TextView) view.findViewById(R.id.cance_item);
        }
    }

    private void initDrawer() {
        drawerParent = (LinearLayout) drawerLayout.findViewById(R.id.ll_draw_layout_parent);
        walletLayout = (LinearLayout) drawerLayout.findViewById(R.id.ll_member_management_account_new);
        couponLayout = (LinearLayout) drawerLayout.findViewById(R.id.ll_member_management_coupon);
        orderLayout = (LinearLayout) drawerLayout.findViewById(R.id.ll_order);
        portraitImage = (CircleImageView) drawerLayout.findViewById(R.id.iv_member_management_portrait);
        letterLayout = (LinearLayout) drawerLayout.findViewById(R.id.ll_member_management_websiteletter);
        settingLayout = (LinearLayout) drawerLayout.findViewById(R.id.ll_user_setting);
        callText = (TextView) drawerLayout.findViewById(R.id.txt_one_user_call);
        callText = (TextView) drawerLayout.findViewById(R.id.txt_one_user_call);
        unreadIcon = (ImageView) drawerLayout.findViewById(R.id.img_msg_no_read);
        unreadCountText = (TextView) drawerLayout.findViewById(R.id.tv_no_read);
        // Shows the hotline known at this point; the code 1111 reply writes it again after the
        // client settings are saved.
        callText.setText(UserSession.getConfig("customerHotline"));
        guideLayout = (LinearLayout) drawerLayout.findViewById(R.id.ll_userinfo_zhinan);
        /**邀请好友**/
        inviteFriendsLayout = (LinearLayout) drawerLayout.findViewById(R.id.ll_invisting_friends);
        inviteFriendsLayout.setOnClickListener(this);
        /**调试URL**/
        testText = (TextView) drawerLayout.findViewById(R.id.txt_test);
        // The test entry gets a click listener only in debug builds; onClick then needs five
        // clicks within 3 s.
        if (AppConfig.debug) {
            testText.setOnClickListener(this);
        }
        /**昵称与会员类型**/
        nicknameText = (TextView) drawerLayout.findViewById(R.id.tv_member_management_nickname);
        vipIcon = (ImageView) drawerLayout.findViewById(R.id.iv_vip);
        userTypeText = (TextView) drawerLayout.findViewById(R.id.txt_user_type);
        userTypeLayout = (LinearLayout) drawerLayout.findViewById(R.id.ll_user_type);
        loginButton = (Button) drawerLayout.findViewById(R.id.btn_login_confrim);
        loginButton.setOnClickListener(this);
        walletLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        portraitImage.setOnClickListener(this);
        letterLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        callText.setOnClickListener(this);
        guideLayout.setOnClickListener(this);
    }

    /**
     * Customer id -1 means logged out and resets the drawer to the default avatar and the login
     * button. For a logged-in user, a company flag of 1 at once hides the VIP icon and banner and
     * sets deposit state 1. Everything else waits for the code 65554 member reply, which is
     * requested only while markerClicked is 0.
     */
    public void refreshUserView() {
        if (!UserSession.getCustomerId().equals("-1")) {
            userTypeLayout.setVisibility(View.VISIBLE);
            if (UserSession.getIsCompany().equals("1")) {
                vipIcon.setVisibility(View.GONE);
                certificationBanner.setVisibility(View.GONE);
                UserSession.setDepositState("1");
            }
            nicknameText.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);
            if (markerClicked == 0) {
                loadMemberInfo(65554);
            }
        } else {
            portraitImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_headportrait_default));
            certificationBanner.setVisibility(View.GONE);
            userTypeLayout.setVisibility(View.GONE);
            nicknameText.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取用户信息
     */
    private void loadMemberInfo(int requestCode) {
        // Takes the request code so the reply can be routed; refreshUserView passes 65554.
        RequestMap map = new RequestMap();
        String customerId = UserSession.getCustomerId();
        map.put("id", customerId);
        String token = TokenUtils.getToken("/customer/findUser", map);
        map.put("token", token);
        new MemberManagermentModel(this, map, requestCode);
    }

    @Override
    public void onClick(View view) {
        // Most drawer entries follow one rule: customer id -1 opens LoginNewActivity, and any
        // other id opens the entry's own screen.
        if (view.getId() == R.id.ll_member_management_coupon) {// 优惠券
            if (!"-1".equals(UserSession.getCustomerId())) {
                openActivity(CouponActivity.class);
            } else {
                startActivity(new Intent(MainActivity2.this, LoginNewActivity.class));
            }
        } else if (view.getId() == R.id.ll_order) {// 订单记录
            if (!"-1".equals(UserSession.getCustomerId())) {
                openActivity(OrderListActivity.class);
            } else {
                startActivity(new Intent(MainActivity2.this, LoginNewActivity.class));
            }
        } else if (view.getId() == R.id.iv_member_management_portrait) { // 个人信息
            if (!"-1".equals(UserSession.getCustomerId())) {
                openActivity(UserInfoActivity.class);
            } else {// 跳转至登录
                startActivity(new Intent(MainActivity2.this, LoginNewActivity.class));
            }
        } else if (view.getId() == R.id.ll_member_management_websiteletter) {// 消息通知
            if (!"-1".equals(UserSession.getCustomerId())) {
                openActivity(WebsiteLetterActivity.class);
            } else {
                startActivity(new Intent(MainActivity2.this, LoginNewActivity.class));
            }
        } else if (view.getId() == R.id.ll_user_setting) {// 设置
            if (!"-1".equals(UserSession.getCustomerId())) {
                openActivity(SettingActivity.class);
            } else {
                startActivity(new Intent(MainActivity2.this, LoginNewActivity.class));
            }
        } else if (view.getId() == R.id.txt_one_user_call) {// 联系客服
            showCallDialog();

        } else if (view.getId() == R.id.ll_member_management_account_new) {// 我的钱包
            if (!"-1".equals(UserSession.getCustomerId())) {
                openActivity(MyWalletActivity.class);
            } else {
                startActivity(new Intent(MainActivity2.this, LoginNewActivity.class));
            }
        } else if (view.getId() == R.id.ll_gift) {// 优惠活动
            if (!isNetworkAvailable(getApplication())) {
                showToastRes(R.string.toast_net_error);
                return;
            }
            // Unlike the startup call, this one shows a loading dialog. The code 16 reply hides
            // the gift entry when no ad has an Android image.
            requestAdvertise(true);
        } else if (view.getId() == R.id.iv_activities) {// 客服与用户指南
            showServiceDialog();
        } else if (view.getId() == R.id.iv_icon_about || view.getId() == R.id.ll_userinfo_zhinan) {// 用户指南
            if (!"-1".equals(UserSession.getCustomerId())) {
                openActivity(CustomerGuideActivity.class);
                MyApplication.guideFlag = "1";
                overridePendingTransition(R.anim.slide_in_from_park_bottom, R.anim.myfadeout);
            } else {
                startActivity(new Intent(MainActivity2.this, LoginNewActivity.class));
            }
        } else if (view.getId() == R.id.iv_eye_open) {// 关闭范围显示
            // Acts only while eyeOpen is true; otherwise the tap does nothing.
            if (mapHelper != null && eyeOpen == true) {
                mapHelper.hideRange();
                eyeOpenIcon.setImageResource(R.drawable.icon_biyan);
                eyeOpen = false;
            }
        } else if (view.getId() == R.id.iv_icon_quanjing) {// 网点看图
            if (!isNetworkAvailable(getApplicationContext())) {
                showToastRes(R.string.toast_net_error);
                return;
            }
            // Opens the preview only when the latest ParkImage event gave at least one URL. The
            // last argument is 1 here and 2 for the car list.
            if (parkImageUrls != null && parkImageUrls.size() > 0) {
                ImagePreviewDialog imagePreviewDialog = new ImagePreviewDialog(this, R.style.activityAnimation, parkImageUrls, "1");
                imagePreviewDialog.show();
            }
        } else if (view.getId() == R.id.iv_eye_cheliang) {// 车辆看图
            if (!isNetworkAvailable(getApplicationContext())) {
                showToastRes(R.string.toast_net_error);
                return;
            }
            if (carImageUrls != null && carImageUrls.size() > 0) {
                ImagePreviewDialog imagePreviewDialog = new ImagePreviewDialog(this, R.style.activityAnimation, carImageUrls, "2");
                imagePreviewDialog.show();
            }
        } else if (view.getId() == R.id.btn_login_confrim) {// 登录
            openActivity(LoginNewActivity.class);
        } else if (view.getId() == R.id.txt_test) {
            /**3秒内连续点击5次进入地址设置**/
            System.arraycopy(testClickTimes, 1, testClickTimes, 0, testClickTimes.length - 1);
            // testClickTimes keeps the last five click times, oldest first. The copy shifts them
            // left and this line stores the newest. Clicks at 0, 500, 1000, 1500 and 2000 ms leave
            // slot 0 at 0, which is within 3000 ms of 2000, so the fifth click opens
            // SetUrlActivity. The starting zeros fall outside the window once uptime passes 3 s.
            testClickTimes[testClickTimes.length - 1] = SystemClock.uptimeMillis();
            if (testClickTimes[0] >= (SystemClock.uptimeMillis() - 3000)) {
                openActivity(SetUrlActivity.class);
            }
        } else if (view.getId() == R.id.ll_invisting_friends) {// 邀请好友
            if (!"-1".equals(UserSession.getCustomerId())) {
                openActivity(InviteFriendsActivity.class);
            } else {// 跳转至登录
                startActivity(new Intent(MainActivity2.this, LoginNewActivity.class));
            }
        } else if (view.getId() == R.id.img_main_renzheng_bg) {//认证
            if (!"-1".equals(UserSession.getCustomerId())) {
                // Banner tap: an unapproved identity (0) goes to identity verification. Otherwise,
                // member type 0 opens the deposit popup; any other state does nothing.
                if (UserSession.getIdentityApprove().equals("0")) {
                    openActivity(UserInfoTokenActivity.class);
                } else if (UserSession.getMemberType() == 0) {
                    popUp(view);
                }
            } else {
                openActivity(LoginNewActivity.class);
            }
        } else if (view.getId() == R.id.ll_time_share) {
            // The tab views change only when switching from the other tab, so a repeated tap just
            // sets rentalTab again. Short rental shows shortRentalLayout; time share hides it.
            if (rentalTab == 2) {
                shortRentalLayout.setVisibility(View.GONE);
                shortRentalText.setTextColor(getResources().getColor(R.color.txt_title_color));
                timeShareText.setTextColor(getResources().getColor(R.color.blue_deept_color));
                timeShareIndicator.setVisibility(View.VISIBLE);
                shortRentalIndicator.setVisibility(View.INVISIBLE);
            }
            rentalTab = 1;
        } else if (view.getId() == R.id.ll_short_rental) {
            if (rentalTab == 1) {
                shortRentalLayout.setVisibility(View.VISIBLE);
                shortRentalText.setTextColor(getResources().getColor(R.color.blue_deept_color));
                timeShareText.setTextColor(getResources().getColor(R.color.txt_title_color));
                timeShareIndicator.setVisibility(View.INVISIBLE);
                shortRentalIndicator.setVisibility(View.VISIBLE);
            }
            rentalTab = 2;
        }
    }

    private void showCallDialog() {
        // Asks before dialing the hotline read from UserSession; the cancel button only closes the
        // dialog.
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        String customerServicePhone = UserSession.getConfig("customerHotline");
        confirmDialog.setMessage("拨打客服热线 : " + customerServicePhone);
        confirmDialog.setNegativeButton("取消", null);
        confirmDialog.setPositiveButton("拨打", CallDialogListener.create(this));
        confirmDialog.show();
    }

    /**
     * Opens the dialer through ACTION_DIAL with the hotline filled in. If the intent fails to
     * start, a toast asks the user to dial by hand.
     */
    void dialPhone() {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + UserSession.getConfig("customerHotline")));
            startActivity(intent);
        } catch (Exception e) {
            showToast("请手动拨打客服电话！");
        }
    }

    /**
     * 侧滑
     */
    private void setupDrawerListener() {
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                if (drawerView.getTag().equals("left")) {
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Opening the drawer refreshes the member view, which may request member info.
                refreshUserView();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    /**
     * The five most recent txt_test click times from SystemClock.uptimeMillis, oldest at index 0.
     */
    long[] testClickTimes = new long[5];

    private void toggleDrawer() {
        // A logged-out user goes to login instead of the drawer. Otherwise a visible drawer closes
        // unless it is locked open, or a hidden one opens unless it is locked closed. Opening
        // replays the drawer's layout animation and refreshes the member view.
        if ("-1".equals(UserSession.getCustomerId())) {// 未登录
            startActivity(new Intent(MainActivity2.this, LoginNewActivity.class));
        } else {
            final int lockMode = drawerLayout.getDrawerLockMode(GravityCompat.START);
            if (drawerLayout.isDrawerVisible(GravityCompat.START) && lockMode != DrawerLayout.LOCK_MODE_LOCKED_OPEN) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else if (lockMode != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
                drawerLayout.openDrawer(GravityCompat.START);
                drawerParent.startLayoutAnimation();
                refreshUserView();
            }
        }
    }

    /**
     * 定位SDK
     */
    private LocationClient locationClient = null;

    /**
     * 车场列表
     */
    List<FindParkinglotNewBean.DataBean> parkingLots = null;

    private void initLocation() {
        // Requires baiduMap from initMapView for the location layer settings. Fixes arrive in
        // onReceiveLocation because this activity is the listener; startLocation starts the client
        // once permission is held.
        locationClient = new LocationClient(getApplicationContext());
        // 注册监听函数
        locationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        /**可选，默认高精度，设置定位模式，高精度，低功耗，仅设备**/
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        /**可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，
         建议设置为bd09ll;*/
        option.setCoorType("bd09ll");
        /**可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的*/
        option.setScanSpan(5000);//5s
        //    可选，设置是否使用gps，默认false,使用高精度和仅用设备两种定位模式的，参数必须设置为true
        option.setOpenGps(true);
        /**可选，设置是否需要地址信息，默认不需要*/
        option.setIsNeedAddress(true);
        // 可选，设置是否当gps有效时按照1S/1次频率输出GPS结果，
        option.setLocationNotify(false);
        locationClient.setLocOption(option);
        //显示定位
        locationIcon = BitmapDescriptorFactory.fromResource(R.drawable.dingwei);
        locationConfiguration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,//模式
                true,//是否需要方向
                locationIcon,//定位图标
                0x12197AFA,
                0);
        baiduMap.setMyLocationConfiguration(locationConfiguration);
    }

    /**
     * 从地图中获取城市
     */
    public void fetchCityFromMapCenter() {
        // Called after a code 4 car list arrives. Without a located position, it uses the map
        // center, asks for its city (code 65568) and sets showNearbyPending so the next code 17
        // reply shows nearby cars. With a position, it shows nearby cars at once, passing
        // carSelected.
        if (mapHelper.getLocation() == null) {
            MapHelper.centerLatLng = baiduMap.getMapStatus().target;
            requestGpsCity(String.valueOf(MapHelper.centerLatLng.latitude), String.valueOf(MapHelper.centerLatLng.longitude));
            showNearbyPending = true;
            dismissLoading();
            Log.e("TAG", "dialog5");
        } else { // 已有定位，直接显示附近车辆
            mapHelper.showNearbyCars(carSelected);
        }
    }

    /**
     * Set by fetchCityFromMapCenter. The next code 17 reply that carries cars clears it and calls
     * showNearbyCars.
     */
    boolean showNearbyPending = false;

    /**
     * 获取当前城市ID
     */
    public void requestGpsCity(final String lat, final String lng) {
        Logger.info(TAG, "setGpsLocalModel");
        // firstGpsCity is cleared once a session city exists.
        if (!UserSession.getCityId().equals("") & firstGpsCity) {
            firstGpsCity = false;
        }
        RequestMap map = new RequestMap();
        map.put("lat", lat);
        map.put("lng", lng);
        String token = TokenUtils.getToken("/city/gpsCity", map);
        map.put("token", token);
        // Same endpoint as requestGpsCityPark, but code 65568 routes the reply to the branch that
        // updates the session city and the lot markers.
        new GpsModel(this, map, 65568);
    }

    /**
     * 根据GPS获取城市网点ID
     */
    public void requestGpsCityPark(String lat, String lng) {
        Logger.info(TAG, "setCicyParkId. latitude=" + lat + "， longitude=" + lng);
        RequestMap map = new RequestMap();
        map.put("lat", lat);
        map.put("lng", lng);
        String token = TokenUtils.getToken("/city/gpsCity", map);
        map.put("token", token);
        // Code 117 routes the reply to parkCityId and then to a nearby park request around
        // poiLocation.
        new GpsModel(this, map, 117);
    }

    /**
     * 退出全屏并重置刷新状态
     */
    public void onRefreshSwitch(String cityId) {
        Log.e("fullScreen", "setRefreshSwitchModel=======");
        mapHelper.setFullScreen(false);
        refreshState = 0;
    }

    /**
     * 获取广告数据
     *
     * @param isShowDialog 是否显示正在加载的dialog
     */
    private void requestAdvertise(boolean isShowDialog) {
        RequestMap map = new RequestMap();
        if (isShowDialog)
            map.setShowNetDialog(this);
        // imagesType 2 is part of the token; the reply comes back as code 16.
        map.put("imagesType", "2");
        String token = TokenUtils.getToken("/advertisement/advertisementList", map);
        map.put("token", token);
        new AdveriseModel(this, map, 16);
    }

    public void requestCanRentCars(String cityId) {
        // Records the request time first. Coordinates are sent only when mapHelper has a located
        // position. The code 17 reply clears every car and lot marker before drawing.
        canRentCarsRequestTime = System.currentTimeMillis();

        RequestMap map = new RequestMap();
        map.put("cityId", cityId);
        if (mapHelper != null && mapHelper.getLocation() != null) {
            map.put("latitude", String.valueOf(mapHelper.getLocation().latitude));
            map.put("longitude", String.valueOf(mapHelper.getLocation().longitude));
        }
        String token = TokenUtils.getToken("/vehicle/canRentCarsNew", map);
        map.put("token", token);
        new GetCanRentCarsModel(this, map, 17);
    }

    /**
     * 一键租车：获取可租车辆列表
     */
    public void requestCarList(String cityId, boolean isShowNetDialog, String branchId) {
        // The error paths of the code 4 reply and onNetFailed close this dialog. On success,
        // fetchCityFromMapCenter closes it when it falls back to the map center. An empty branchId
        // asks for the whole city; a park id limits the list to that park.
        RequestMap map = new RequestMap();
        if (isShowNetDialog) {
            showLoading(MainActivity2.this, true, "正在获取车辆信息...");
        }
        map.put("cityId", cityId);
        if (mapHelper != null && mapHelper.getLocation() != null) {
            map.put("latitude", String.valueOf(mapHelper.getLocation().latitude));
            map.put("longitude", String.valueOf(mapHelper.getLocation().longitude));
        }
        if (!TextUtils.isEmpty(branchId)) {
            map.put("branchId", branchId);
        }
        new OneKeyRentNewModel(this, map, 4);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionManager.getInstance().handleResult(permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("TAG", "onRestart");
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        Log.e("TAG", "onResume");
        // mapView is set to null in onDestroy, hence the check.
        if (mapView != null) {
            mapView.onResume();
        }
        // Only coarse location is checked, while both fine and coarse are requested. If granted,
        // the client starts on every resume and hasLocationPermission is set; if denied, only a
        // toast appears, and refreshLocation shows it again.
        if (PermissionManager.getInstance().hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            startLocation();
            hasLocationPermission = true;
        } else {
            PermissionManager.getInstance().requestPermissions(this, new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            startLocation();
                            hasLocationPermission = true;
                        }

                        @Override
                        public void onDenied(final String permission) {
                            showToast("需要定位权限才能订车");
                        }
                    });
        }
        /**全局有没有城市ID**/
        String cityId = UserSession.getCityId();
        if (isNotEmpty(cityId)) {
            Log.e("TAG", "slidingLayoutStatus=" + slidingLayout.getPanelState());
            // With a session city and the panel hidden, this leaves fullscreen and clears
            // refreshState.
            if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
                onRefreshSwitch(cityId);
            }
        }
        String customerId = UserSession.getCustomerId();
        if (!TextUtils.equals(customerId, "-1")) {
            // A logged-in user gets a company check on every resume (code 18), whose reply stores
            // the company flag and name.
            checkCompanyCustomer(customerId);
        }
        refreshUserView();
        // The drawer stays locked closed while the user is logged out; toggleDrawer sends such
        // users to login.
        if ("-1".equals(customerId)) {// 未登录时锁定侧滑
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    private void startLocation() {
        // Turns on the map's location layer, then starts the client. It runs on every resume once
        // permission is held.
        baiduMap.setMyLocationEnabled(true);
        locationClient.registerLocationListener(this);
        locationClient.start();
    }

    /**
     * 1 between a refresh button tap and the code 17 reply that stops its animation.
     * onRefreshSwitch and a successful code 65568 reply set it back to 0.
     */
    private int refreshState = 0;

    private void moveMapTo(final LatLng latLng) {
        // Does nothing until a location fix has set MyApplication.locationLatLng. Animates to zoom
        // 15.96666 and, 600 ms later, to 15, a small zoom bounce. Both stay under 15.97, the level
        // above which onResponse draws cars instead of lots.
        if (MyApplication.locationLatLng != null) {
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(latLng).zoom(15.96666f);
            baiduMap.animateMapStatus(MapStatusUpdateFactory
                    .newMapStatus(builder.build()));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(latLng).zoom(15f);
                    baiduMap.animateMapStatus(MapStatusUpdateFactory
                            .newMapStatus(builder.build()));
                }
            }, 600);
        }
    }

    /**
     * 刷新按钮旋转动画
     */
    private void startRefreshAnimation() {
        Animation operatingAnim = null;
        // Uses refresh_data with a linear interpolator so the spin keeps an even speed.
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.refresh_data);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        if (operatingAnim != null) {
            refreshButton.startAnimation(operatingAnim);
        }
    }

    private void stopRefreshAnimation() {
        refreshButton.clearAnimation();
    }

    private void refreshLocation() {
        /** 1.获取定位信息         2.获取城市Id              **/
        mapHelper.locate();
        /**请求是否有订单进行中 请求**/
        requestOrderList();
        // The locate call above still runs without permission; the toast is only added after it.
        if (!hasLocationPermission) {
            showToast("需要定位权限才能订车");
        }
    }

    /*** 请求订单数据【是否有进行中的订单】 **/
    private void requestOrderList() {
        RequestMap map = new RequestMap();
        // A logged-out user sends nothing. orderStatus is added after the token is computed from
        // customerId. The code 5 reply may leave this screen for an active order.
        if (!UserSession.getCustomerId().equals("-1")) {
            map.put("customerId", UserSession.getCustomerId());
            String token = TokenUtils.getToken("/order/getOrderList", map);
            map.put("token", token);
            map.put("orderStatus", "1");
            new OrderModel(this, map, 5);
        }
    }

    /**
     * Same request as requestOrderList with a code chosen by the caller. onCreate passes 5, so
     * both replies share one branch.
     */
    public void requestOrderListByType(int requestCode) {
        RequestMap map = new RequestMap();
        //查询有无进行中的订单
        if (!UserSession.getCustomerId().equals("-1")) {
            map.put("customerId", UserSession.getCustomerId());
            String token = TokenUtils.getToken("/order/getOrderList", map);
            map.put("token", token);
            map.put("orderStatus", "1");
            new OrderModel(this, map, requestCode);
        }
    }

    boolean firstGpsCity = true;

    @Override
    public void onResponse(Object responseBody, int requestCode) {
        // Each case casts responseBody to the bean of the model that used that code, so a code
        // must not be reused for a different model. A code of 10000 means success throughout.
        switch (requestCode) {
            /** 返回获取定位城市支持的网点 ID**/
            case 117:
                dismissLoading();
                Log.e("D", "5");
                /**获取当前城市Id判空**/
                GpsCityBean gpsCityBean = (GpsCityBean) responseBody;
                Logger.info(TAG, "loadNetData GET_GPS_CITY_PARK_ID." + (gpsCityBean == null));
                if (gpsCityBean != null) {
                    if (gpsCityBean.getCode().equals("10000")) {
                        // On 10000 the city id is stored. A non-empty id together with a searched
                        // poiLocation then asks for three parks around that point (code 65555);
                        // 10006 empties parkCityId.
                        parkCityId = gpsCityBean.getData().getId();
                        Logger.info(TAG, "loadNetData GET_GPS_CITY_PARK_ID. newCityId=" + parkCityId + ", oldCityId=" + UserSession.getCityId());
                        if (!parkCityId.equals("") && poiLocation != null) {
                            requestRecomondCars(parkCityId, true, poiLocation.latitude + "", poiLocation.longitude + "");
                        }
                    } else if (TextUtils.equals(gpsCityBean.getCode(), "10006")) {
                        parkCityId = "";
                    }
                }
                break;
            /**获取当前城市ID**/
            case 65568:
                dismissLoading();
                Log.e("D", "4");
                gpsCityBean = (GpsCityBean) responseBody;
                if (gpsCityBean != null) {
                    if (gpsCityBean.getCode().equals("10000")) {
                        // The located city is served, so citySupported becomes 1. Lots are loaded
                        // only when this city differs from the session one, and a non-empty id and
                        // name are saved as the share city. On 10006 citySupported is set to 0 and
                        // mapHelper's rent cars are cleared.
                        citySupported = 1;

                        GpsCityBean.DataEntity gpsCityDataBean = gpsCityBean.getData();
                        String gpsCityId = gpsCityDataBean.getId();
                        String gpsCityName = gpsCityDataBean.getShowname();
                        /**显示支持城市范围**/
                        if (!TextUtils.equals(gpsCityId, UserSession.getCityId())) {
                            loadParkinglots(gpsCityId, "2");
                        }
                        if (!TextUtils.isEmpty(gpsCityId) && isNotEmpty(gpsCityName)) {
                            if (shareCity == null) {
                                shareCity = new ShareCityBean();
                            }
                            shareCity.setCityName(gpsCityName);
                            shareCity.setCityId(gpsCityId);
                            UserSession.saveShareCity(shareCity);// ShareCityBean 持久化ID和名称
                            refreshState = 0;
                        }
                    } else if (TextUtils.equals(gpsCityBean.getCode(), "10006")) {
                        //当前地图城市不支持
                        citySupported = 0;
                        mapHelper.setRentCars(null);
                    }
                }
                break;
            case 65555:
                dismissLoading();
                Log.e("D", "7");
                OpenParkBean openParkBean = (OpenParkBean) responseBody;
                // The code is turned into a string before the comparison. A non-empty list tells
                // mapHelper that the park list is showing, and showOpenParks ignores empty lists.
                // Any other code shows the server message.
                String listStatus = String.valueOf(openParkBean.getCode());
                if (listStatus.equals("10000")) {
                    List<OpenParkBean.DataBean> openParkLists = openParkBean.getData();
                    if (openParkLists != null && openParkLists.size() > 0) {
                        mapHelper.setParkListShowing(true);
                    }
                    showOpenParks(openParkLists);
                } else {
                    String errorMessage = openParkBean.getMessage();
                    showToast(errorMessage);
                }
                break;
            /**获取城市里面的所有车辆**/
            case 17:
                /*显示可租车辆图标*/
                dismissLoading();
                Log.e("D", "6");
                // The selected car and all car and lot markers are cleared before the body is even
                // checked.
                mapHelper.setSelectedCar(null);
                mapHelper.clearCars();
                mapHelper.clearParkingLots();
                CanRentCarsBean canRentCarsBean = (CanRentCarsBean) responseBody;
                if (canRentCarsBean != null) {
                    if (TextUtils.equals(canRentCarsBean.getCode(), "10000")) {
                        canRentCars = canRentCarsBean.getData();
                        Log.e("TAG", "mapCarsBean=" + canRentCars);
                        if (canRentCars != null) {
                            /**清除原来的车--显示范围内的车辆**/
                            mapHelper.clearCars();
                            mapHelper.clearParkingLots();
                            try {
                                // Zoom above 15.97 draws the individual cars. At 15.97 or below,
                                // it draws the lots stored by the last code 1 or 546 reply, which
                                // may still be null if none has arrived. For example, zoom 16
                                // shows cars and zoom 15 shows lots.
                                if (baiduMap.getMapStatus().zoom > 15.97f) {//详细模式--小车
                                    mapHelper.showCars(canRentCars);
                                } else {//概览模式--车场、网点
                                    mapHelper.showParkingLots(parkingLots);
                                }
                                if (showNearbyPending) {
                                    /**定位显示附近车全景模式--开关**/
                                    showNearbyPending = false;
                                    mapHelper.showNearbyCars(carSelected);
                                }
                                /**更新刷新界面**/
                                if (refreshState == 1) {
                                    stopRefreshAnimation();
                                    refreshState = 0;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        /**更新刷新界面**/
                        if (refreshState == 1) {
                            stopRefreshAnimation();
                            refreshState = 0;
                        }
                    }
                }
                break;
            case 65554:
                dismissLoading();
                MemberUserInfoBean memberUserInfoBean = (MemberUserInfoBean) responseBody;
                if (memberUserInfoBean.getCode().equals("10000")) {
                    MemberUserInfoBean.DataEntity dataEntity = memberUserInfoBean.getData();
                    String imgPath = dataEntity.getImgpath();
                    String mobile = dataEntity.getMobile();
                    String messagesize = dataEntity.getMessagesize();
                    // The avatar URL is ApiConfig.imageBaseUrl plus imgPath, stored on
                    // MyApplication and UserSession even when imgPath is empty. Glide loads it
                    // only when imgPath is not empty.
                    MyApplication.instance.headImageUrl = ApiConfig.imageBaseUrl + imgPath;
                    UserSession.setHeadImageUrl(ApiConfig.imageBaseUrl + imgPath);
                    if (!TextUtils.isEmpty(imgPath)) {
                        Glide.with(this).load(ApiConfig.imageBaseUrl + imgPath).placeholder(R.drawable.icon_head_person).error(R.drawable.icon_head_person).fallback(R.drawable.icon_head_person).into(portraitImage);
                    }
                    if (isNotEmpty(mobile)) {
                        // Masks the middle of an 11-digit number, so 13812345678 becomes
                        // 138****5678. substring(7, 11) needs at least 11 characters and throws
                        // otherwise. An empty server mobile falls back to the session mobile.
                        mobile = mobile.substring(0, 3) + "****" + mobile.substring(7, 11);
                        nicknameText.setText(mobile);
                    } else {
                        String phone = UserSession.getMobile();
                        if (isNotEmpty(phone)) {
                            mobile = phone.substring(0, 3) + "****" + phone.substring(7, 11);
                            nicknameText.setText(mobile);
                        }
                    }
                    if (isNotEmpty(messagesize)) {
                        // A messagesize of 0 hides the unread dot and clears the count. Any other
                        // value shows the dot and stores the count text, kept invisible, for the
                        // decrement in the String event handler.
                        if (messagesize.equals("0")) {
                            unreadIcon.setVisibility(View.INVISIBLE);
                            getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_head);
                            unreadCountText.setText("");
                        } else {
                            unreadIcon.setVisibility(View.VISIBLE);
                            getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_head);
                            unreadCountText.setText(messagesize);
                            unreadCountText.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        unreadIcon.setVisibility(View.INVISIBLE);
                        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_head);
                    }
                    // The company flag, member type, identity approval and account are saved
                    // before the approval branch reads them back from UserSession.
                    int level = dataEntity.getMemberType();
                    UserSession.setIsCompany("" + dataEntity.getIsCompany());
                    UserSession.setMemberType(level);
                    UserSession.setIdentityApprove(dataEntity.getIdentityapprove());
                    UserSession.setAccount(dataEntity.getAccount());
                    Logger.debug("Ceshi", UserSession.getIdentityApprove() + "====Get_USER_INFO_AREA");
                    // identityApprove decides the label, icon and deposit state. 0 (unverified), 2
                    // (rejected) and 3 (pending) all show the banner with state 0. 1 labels the
                    // user as company or member; then member type 0 shows the banner with state 0
                    // and any other type hides it with state 1. For example, approval 1, not a
                    // company, type 0 gives the member label with the banner shown.
                    if (UserSession.getIdentityApprove().equals("0")) {
                        userTypeLayout.setVisibility(View.VISIBLE);
                        vipIcon.setVisibility(View.GONE);
                        userTypeText.setText("未认证");
                        userTypeText.setTextColor(getResources().getColor(R.color.main_color));
                        certificationBanner.setVisibility(View.VISIBLE);
                        UserSession.setDepositState("0");
                    } else if (UserSession.getIdentityApprove().equals("1")) {
                        if (UserSession.getIsCompany().equals("1")) {
                            vipIcon.setVisibility(View.GONE);
                            userTypeText.setText("企业会员");
                            userTypeText.setTextColor(Color.parseColor("#1ABE86"));
                            certificationBanner.setVisibility(View.GONE);
                            UserSession.setDepositState("1");
                        } else {
                            userTypeLayout.setVisibility(View.VISIBLE);
                            vipIcon.setVisibility(View.VISIBLE);
                            userTypeText.setText("会员");
                            userTypeText.setTextColor(Color.parseColor("#ffffff"));
                            UserSession.setMemberType(level);
                        }
                        if (level == 0) {
                            certificationBanner.setVisibility(View.VISIBLE);
                            UserSession.setDepositState("0");
                        } else {
                            certificationBanner.setVisibility(View.GONE);
                            UserSession.setDepositState("1");
                        }
                    } else if (UserSession.getIdentityApprove().equals("2")) {
                        userTypeLayout.setVisibility(View.VISIBLE);
                        vipIcon.setVisibility(View.VISIBLE);
                        userTypeText.setText("认证驳回");
                        userTypeText.setTextColor(Color.parseColor("#1ABE86"));
                        UserSession.setMemberType(level);
                        certificationBanner.setVisibility(View.VISIBLE);
                        UserSession.setDepositState("0");
                    } else if (UserSession.getIdentityApprove().equals("3")) {
                        userTypeLayout.setVisibility(View.VISIBLE);
                        vipIcon.setVisibility(View.VISIBLE);
                        userTypeText.setText("认证中");
                        userTypeText.setTextColor(Color.parseColor("#1ABE86"));
                        UserSession.setMemberType(level);
                        certificationBanner.setVisibility(View.VISIBLE);
                        UserSession.setDepositState("0");
                    }
                    // A company flag of 1 is applied last: the banner is hidden and the state set
                    // to 1, whatever the approval branch set.
                    if (UserSession.getIsCompany().equals("1")) {
                        certificationBanner.setVisibility(View.GONE);
                        UserSession.setDepositState("1");
                    }
                }
                break;
            /*城市车场列表*/
            case 1:
                dismissLoading();
                FindParkinglotNewBean findParkinglotBean = (FindParkinglotNewBean) responseBody;
                // A non-empty list is cached as JSON in ParkCache and drawn by the zoom rule; an
                // empty list empties the cache. Either way the range is hidden and eyeOpen reset.
                // Unlike case 546, this case does not clear markers first.
                if (TextUtils.equals("10000", findParkinglotBean.getCode())) {
                    parkingLots = findParkinglotBean.getData();
                    if (parkingLots != null && parkingLots.size() > 0) {
                        ParkCache.save(JsonUtils.toJson(findParkinglotBean));
                        if (baiduMap.getMapStatus().zoom > 15.97f) {//详细模式--小车
                            mapHelper.showCars(canRentCars);
                        } else {//概览模式--车场、网点
                            mapHelper.showParkingLots(parkingLots);
                        }
                    } else {
                        ParkCache.save("");
                        mapHelper.hideRange();
                    }
                    mapHelper.hideRange();
                    eyeOpen = false;
                }
                break;
            case 546:
                dismissLoading();
                FindParkinglotNewBean cityParkingBean = (FindParkinglotNewBean) responseBody;
                if (TextUtils.equals("10000", cityParkingBean.getCode())) {
                    // Clears markers first, stores the lots and redraws by the same zoom rule as
                    // case 17; nothing is cached.
                    mapHelper.clearCars();
                    mapHelper.clearParkingLots();
                    parkingLots = cityParkingBean.getData();
                    if (parkingLots != null && parkingLots.size() > 0) {
                        if (baiduMap.getMapStatus().zoom > 15.97f) {//详细模式--小车
                            mapHelper.showCars(canRentCars);
                        } else {//概览模式--车场、网点
                            mapHelper.showParkingLots(parkingLots);
                        }
                    }
                }
                break;
            case 16:
                /** 有可显示的广告图时弹出广告，否则隐藏入口 **/
                AdveriseBean advertiseBean = (AdveriseBean) responseBody;
                String code = advertiseBean.getCode();
                if ("10000".equals(code)) {
                    // dismissLoading runs only when the code is 10000.
                    dismissLoading();
                    AdveriseBean.DataBean dataBean = advertiseBean.getData();
                    if (dataBean != null) {
                        List<AdveriseBean.DataBean.ListBean> list = dataBean.getList();
                        if (list != null && list.size() > 0) {
                            List<AdveriseBean.DataBean.ListBean> lists = new ArrayList<>();
                            // Keeps only ads with a non-empty Android image URL. If none remain,
                            // or the list is empty, the gift entry turns invisible. The dialog is
                            // shown only if it reports that it has not been shown yet.
                            for (AdveriseBean.DataBean.ListBean b : list) {
                                if (!TextUtils.isEmpty(b.getAndroidImgUrl()))
                                    lists.add(b);
                            }
                            if (lists.size() > 0) {
                                AdversimentDialog dialog = AdversimentDialog.newInstance(this, lists);
                                if (!dialog.hasShown())
                                    dialog.showDialog(this, dialog);
                            } else {
                                giftLayout.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            giftLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                break;
            /*一键租车*/
            case 4:
                // Marks mapHelper's request as finished and drops its selected car before anything
                // else, so a null body still ends the request.
                mapHelper.setRequestFinished(true);
                mapHelper.setSelectedCar(null);
                GetCanCarListBean getCanCarListBean = (GetCanCarListBean) responseBody;
                if (getCanCarListBean == null) {
                    dismissLoading();
                    Log.e("D", "1");
                    return;
                }
                if ("10000".equals(getCanCarListBean.getCode())) {
                    GetCanCarListBean.DataBean canCarListDataBean = getCanCarListBean.getData();
                    if (canCarListDataBean == null) {
                        dismissLoading();
                        Log.e("D", "2");
                        return;
                    }

                    List<GetCanCarListBean.DataBean.ListBean> rentCarList = getCanCarListBean.getData().getList();

                    // Removes cars without a latitude or longitude through the iterator, which
                    // allows removal during the loop; the rest go to mapHelper.
                    for (Iterator<GetCanCarListBean.DataBean.ListBean> iterator = rentCarList.iterator(); iterator.hasNext(); ) {
                        GetCanCarListBean.DataBean.ListBean carBean = iterator.next();
                        // remove empty LatLng
                        if (TextUtils.isEmpty(carBean.getLatitude()) || TextUtils.isEmpty(carBean.getLongitude())) {
                            Logger.error(TAG, "GET_CAR_LIST_MODEL remove empty LatLng. " + carBean.getCarAddress());
                            iterator.remove();
                        }
                    }
                    mapHelper.setRentCars(rentCarList);
                    // Stores whether ordering is allowed, then fetchCityFromMapCenter either
                    // resolves the city or shows nearby cars.
                    UserSession.setCanOrder(canCarListDataBean.getIsCanOrder());/**判断是否可以租借**/
                    fetchCityFromMapCenter();
                } else {
                    dismissLoading();
                    Log.e("D", "3");
                    String errorInfo = getCanCarListBean.getMessage();
                    showToast(errorInfo);
                }
                break;
            /** 有进行中的订单时跳转到对应页面 **/
            case 5:
                OrderBean orderBean = (OrderBean) responseBody;
                if (orderBean.getCode().equals("10000")) {
                    dismissLoading();
                    OrderBean.DataEntity orderData = orderBean.getData();
                    if (orderData != null) {
                        List<OrderBean.DataEntity.ListEntity> orderList = orderData.getList();
                        if (orderList != null && orderList.size() > 0) {
                            int size = orderList.size();
                            // Scans the orders in list order and acts on the first whose status is
                            // 0, 10, 20 or 30; others are skipped, and every hit cancels pending
                            // requests first. Status 0 goes to UnlockActivity and 10 to
                            // OrderDetailActivity1, both finishing this screen. For 20 or 30,
                            // ifReturnImg 1 leads to ReturnCarPhotoActivity, which finishes this
                            // screen; any other value leads to OrderDetailNewActivity while this
                            // screen stays.
                            for (int i = 0; i < size; i++) {
                                OrderBean.DataEntity.ListEntity entity = orderList.get(i);
                                if (String.valueOf(0).equals(entity.getOrderstatus())) {
                                    cancelRequests();
                                    UnlockActivity.start(this, entity.getId());
                                    finish();
                                    break;
                                }
                                if (String.valueOf(10).equals(entity.getOrderstatus())) {
                                    cancelRequests();
                                    OrderDetailActivity1.start(this, entity.getId(), false);
                                    finish();
                                    break;
                                }
                                if (String.valueOf(30).equals(entity.getOrderstatus())
                                        || String.valueOf(20).equals(entity.getOrderstatus())) {
                                    cancelRequests();
                                    if (UserSession.getIfReturnImg().equals("1")) {
                                        ReturnCarPhotoActivity.start(this, entity.getId());
                                        finish();
                                    } else {
                                        OrderDetailNewActivity.start(this, entity.getId(), false);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            case 18:
                dismissLoading();
                // Stores the company customer flag and company name only when the code is 10000
                // and data is present.
                IsCompanyBean isCompanyBean = (IsCompanyBean) responseBody;
                if (TextUtils.equals(isCompanyBean.getCode(), "10000")) {
                    IsCompanyBean.DataBean data = isCompanyBean.getData();
                    if (data != null) {
                        UserSession.setIsCompanyCustomer(data.getIsCompanyCustomer());
                        UserSession.setCompanyName(data.getCompanyName());
                    }
                }
                break;
            case 65573:
                // Result 1 from the verification that verifyPayResult sent sets member type 1 and
                // hides the banner.
                VerifyPayResultBean payResultBean = (VerifyPayResultBean) responseBody;
                if (payResultBean != null) {
                    if ("1".equals(payResultBean.getResult())) {
                        UserSession.setMemberType(1);
                        certificationBanner.setVisibility(View.GONE);
                    }
                }
                break;
            case 65571:
                // Pre-authorization order: keeps outOrderNo and outRequestNo for the later
                // verification, then starts Alipay with orderStr. A reply without rows does
                // nothing.
                DeposiPayBean aliPayBean = (DeposiPayBean) responseBody;
                if (aliPayBean.getRows() != null) {
                    DeposiPayBean.RowsBean rowsBean = aliPayBean.getRows();
                    outOrderNo = rowsBean.getOutOrderNo();
                    outRequestNo = rowsBean.getOutRequestNo();
                    payByAlipayOrder(rowsBean.getOrderStr());
                }
                break;
            case 587:
                // Result 1 with rows whose isEnable is 1 counts the deposit as met:
                // pre-authorization on, banner hidden, member type 1, deposit state 1.
                DepositFreeBean freeBoudBean = (DepositFreeBean) responseBody;
                if (freeBoudBean != null) {
                    if ("1".equals(freeBoudBean.getResult()) && freeBoudBean.getRows() != null) {
                        if ("1".equals(freeBoudBean.getRows().getIsEnable())) {
                            isPreAuthorization = true;
                            certificationBanner.setVisibility(View.GONE);
                            UserSession.setMemberType(1);
                            UserSession.setDepositState("1");
                        }
                    }
                }
                break;
            case 5000:
                GetPayValueBean getPayValueBean = (GetPayValueBean) responseBody;
                if (getPayValueBean != null) {
                    PreferenceUtils.getInstance().putString("deposit", getPayValueBean.getData());
                }
                break;
            case 1111:
                GetVersionBean versionBean = (GetVersionBean) responseBody;
                if ("10000".equals(versionBean.getCode())) {
                    // Saves the client settings first, then rewrites the drawer hotline from them.
                    UserSession.saveClientSettings(versionBean);
                    callText.setText(UserSession.getConfig("customerHotline"));
                }
                break;
            case 65569:
                // 65569 is the Alipay deposit order from requestBondPay. Code 10000 with data goes
                // to payByAlipay; 10001 shows the server message.
                OrderPayMentBean orderPayMentBean = (OrderPayMentBean) responseBody;
                if (orderPayMentBean != null && orderPayMentBean.getData() != null) {
                    Logger.debug("OrderPayMentBean", orderPayMentBean.getData().getSign());
                    if (TextUtils.equals(orderPayMentBean.getCode(), "10000")) {
                        OrderPayMentBean.DataEntity alipayDataEntity = orderPayMentBean.getData();
                        if (alipayDataEntity != null) {
                            payByAlipay(alipayDataEntity);
                        } else {
                            showToast("数据错误");
                        }
                    } else if (TextUtils.equals(orderPayMentBean.getCode(), "10001")) {
                        showToast(orderPayMentBean.getMessage());
                    }
                }
                break;
            case 65570:
                // 65570 is the WeChat deposit order. It is handled like 65569 but passes the data
                // to payByWechat.
                OrderPayMentBean wechatPayMentBean = (OrderPayMentBean) responseBody;
                if (TextUtils.equals(wechatPayMentBean.getCode(), "10000")) {
                    Log.i("sssaaaasss2", "loadNetData-success");
                    OrderPayMentBean.DataEntity wechatDataEntity = wechatPayMentBean.getData();
                    if (wechatDataEntity != null) {
                        Log.i("sssaaaasss2", "loadNetData-payByWechat(data);");
                        payByWechat(wechatDataEntity);
                    } else {
                        showToast("数据错误");
                    }
                } else if (TextUtils.equals(wechatPayMentBean.getCode(), "10001")) {
                    showToast(wechatPayMentBean.getMessage());
                }
                break;
            // Replies sent with android.R.id.home as their request code land here; data 0 shows
            // the ActionHelper dialog.
            case android.R.id.home:
                MemberActionBean bean = (MemberActionBean) responseBody;
                if (TextUtils.equals(bean.getCode(), "10000")) {
                    int code_cha = bean.getData();
                    dismissLoading();
                    if (code_cha == 0) {
                        ActionHelper.getInstance().showActionDialog(this);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showOpenParks(List<OpenParkBean.DataBean> openParkList) {
        //地图上列表
        if (openParkList != null && openParkList.size() > 0) {
            openParks = openParkList;
            nearbyParkLayout.setVisibility(View.VISIBLE);
            ParkListAdapter openParkAdapter = new ParkListAdapter(this, openParkList, R.layout.item_car_park_list);
            parkListView.setAdapter(openParkAdapter);
        }
    }

    public void onEventMainThread(PoiInfo poiInfo) {
        Logger.info(TAG, "onEventMainThread.");
        // A chosen search result. markerClicked 1 stops refreshUserView from reloading member
        // info. A logged-out user goes to login after 200 ms; others get the map centered on the
        // point at zoom 15, the address shown and a code 117 city lookup for nearby parks.
        markerClicked = 1;
        if (UserSession.getCustomerId().equals("-1")) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(MainActivity2.this, LoginNewActivity.class));
                }
            }, 200);
        } else {
            poiLocation = poiInfo.location;
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(poiLocation).zoom(15f).build()));
            // 设置最顶端的搜索地址
            setAddressText(poiInfo.address);
            requestGpsCityPark(poiLocation.latitude + "", poiLocation.longitude + "");
            certificationBanner.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(String event) {
        // updata_map_tras hides the close button and the nearby list, then closes the expanded
        // map.
        if (event.equals("updata_map_tras")) {
            Logger.debug("www", "ddd关闭了");
            if (closeMapButton.getVisibility() == View.VISIBLE) {
                Logger.debug("www", "ddd关闭了dfdrfdfdf");
            }
            closeMapButton.setVisibility(View.GONE);
            nearbyParkLayout.setVisibility(View.GONE);
            closeMapPanel();
        }
        // A string starting with http sets carImageLink, except AppConfig.baseUrl plus a slash,
        // which empties it. The car image icon is visible only while the link is not empty.
        if (event.startsWith("http")) {
            String curHost = AppConfig.baseUrl + '/';
            if (!curHost.equals(event)) {
                this.carImageLink = event;
            } else {
                carImageLink = "";
            }
            Logger.debug("aaaa", event + "车辆图链接");
            if (!TextUtils.isEmpty(carImageLink)) {
                carImageIcon.setVisibility(View.VISIBLE);
            } else {
                carImageIcon.setVisibility(View.INVISIBLE);
            }
        }
        // 1 clears the unread count and hides the dot.
        if (event.equals("1")) {
            /**设置消息提示文字和左上角显示样式**/
            unreadCountText.setText("");
            unreadIcon.setVisibility(View.INVISIBLE);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_head);
        } else if (event.equals("0")) {
            // 0 lowers the stored unread count by one: 3 becomes 2 and keeps the dot, while 1 or
            // less empties the text and hides the dot. The text must hold a number here, as the
            // code 65554 reply sets it; Integer.parseInt throws NumberFormatException on empty
            // text.
            int number = Integer.parseInt(unreadCountText.getText().toString());
            if (number <= 1) {
                unreadCountText.setText("");
                number = 0;
            } else {
                number = number - 1;
                unreadCountText.setText("" + number + "");
                unreadCountText.setVisibility(View.INVISIBLE);
            }
            if (number == 0) {
                unreadIcon.setVisibility(View.INVISIBLE);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_head);
            } else {
                unreadIcon.setVisibility(View.VISIBLE);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_head);
            }
        } else if (event.equals("666")) {
            // 666 applies the deposit-state banner rule again, then refreshes the member view.
            String state = UserSession.getDepositState();
            Logger.debug("Ceshi", state + "====MainActivity2");
            if (!state.equals("") && !state.equals("1")) {
                certificationBanner.setVisibility(View.VISIBLE);
            } else {
                certificationBanner.setVisibility(View.GONE);
            }
            refreshUserView();
        }
    }

    /**
     * 显示网点全景
     */
    public void onEventMainThread(ParkImage parkImage) {
        /**根据数据判断是否有图片，没有就隐藏**/
        List<String> list = parkImage.getMurls();
        // The list is also stored on MyApplication.parkImageUrls. The panorama icon and the spacer
        // above the car icon show only for a non-empty list.
        parkImageUrls = list;
        MyApplication.parkImageUrls = list;
        Logger.debug("aaaa", String.valueOf(list) + "网点");
        if (list != null && list.size() > 0) {
            parkPanoramaIcon.setVisibility(View.VISIBLE);
            carImageMarginTop.setVisibility(View.VISIBLE);
        } else {
            parkPanoramaIcon.setVisibility(View.GONE);
            carImageMarginTop.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(final CarImage carImage) {
        // Replaces the list used by the car preview. A null or empty list makes the icon
        // INVISIBLE, so it keeps its layout space.
        carImageUrls = carImage.getMurls();
        if (carImageUrls != null && carImageUrls.size() > 0) {
            Logger.debug("aaaa", carImageUrls.toString() + "车辆");
            carImageIcon.setVisibility(View.VISIBLE);
        } else {
            carImageIcon.setVisibility(View.INVISIBLE);
        }
    }

    // 获取周边车场   分别对应 cityid lat     lng    num
    public void requestRecomondCars(String cityId, boolean isShowDialog, String lat, String lng) {
        Logger.info(TAG, "getRecomondCarListModel. cityId=" + cityId + ", lat=" + lat + ", lng=" + lng);
        RequestMap map = new RequestMap();
        if (isShowDialog) {
            showLoading(MainActivity2.this, true, "正在获取车辆信息...");
        }
        map.put("cityId", cityId);
        map.put("lat", lat);
        map.put("lng", lng);
        // num 3 asks for three parks. The reply comes back as code 65555 and fills the nearby park
        // list.
        map.put("num", "3");
        String token = TokenUtils.getToken("/carRental/findParksByLnglat", map);
        map.put("token", token);
        new GetRecomondCarListModel(MainActivity2.this, map, 65555);
    }

    public void onEventMainThread(OpenParkBean.DataBean dataBean) {
        Logger.debug("tttt", "点击车场");
        // Follows the same login rule as the PoiInfo event. Both coordinates must be non-empty and
        // parse as doubles. The map then centers at zoom 15 and, with a session city, carSelected
        // 1 and the park id request that park's cars (code 4).
        markerClicked = 1;
        if (UserSession.getCustomerId().equals("-1")) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(MainActivity2.this, LoginNewActivity.class));
                }
            }, 200);
        } else {
            /** 点击车场出现车辆 **/
            String lati = dataBean.getLatitude();
            String longt = dataBean.getLongitude();
            if (isNotEmpty(lati) && isNotEmpty(longt)) {
                LatLng ltlng = new LatLng(Double.parseDouble(lati), Double.parseDouble(longt));
                baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ltlng).zoom(15f).build()));
                setAddressText(dataBean.getPosition());
                if (!UserSession.getCityId().equals("")) {
                    carSelected = 1;
                    selectedParkId = dataBean.getId();
                    certificationBanner.setVisibility(View.GONE);
                    /**按车场获取车辆*/
                    requestCarList(UserSession.getCityId(), true, selectedParkId);
                }
            }
        }
    }

    /**
     * 设置顶端地址
     *
     * @param name
     */
    public void setAddressText(String name) {
        // Skips the update while addressText is still null, before bindView has assigned it.
        if (addressText != null) {
            addressText.setText(name);
        }

    }

    /**
     * 设置toolBar是否显示
     *
     * @param visibility
     */
    public void setToolbarVisible(int visibility) {
        // Applies the same visibility to both the toolbar and pageLayout.
        toolbar.setVisibility(visibility);
        pageLayout.setVisibility(visibility);
    }

    @Override
    public void onNetFailed(String url, String msg, int requestCode) {
        switch (requestCode) {
            // Only code 4 is handled: the car request is marked finished and its loading dialog
            // closed. Failures with other codes do nothing here.
            case 4:
                mapHelper.setRequestFinished(true);
                dismissLoading();
                Log.e("D", "8");
                break;
            default:
                break;
        }
    }

    private void checkCompanyCustomer(String customerId) {
        // The customer id is part of the token; the code 18 reply stores the company flag and
        // name.
        RequestMap map = new RequestMap();
        map.put("id", customerId);
        String token = TokenUtils.getToken("/customer/isCompanyCustomer", map);
        map.put("token", token);
        new IsCompanyModel(this, map, 18);
    }

    /**
     * 定位监听
     *
     * @param location 定位结果
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null) {
            // Every fix, about every 5 s given the scan span, updates MyApplication's location and
            // city name and the map's location dot.
            LatLng latKLng = new LatLng(location.getLatitude(), location.getLongitude());
            MyApplication.locationLatLng = latKLng;
            MyApplication.locationCity = location.getCity();//定位城市名字
            MyLocationData data = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(location.getDirection()).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            if (data != null) {
                baiduMap.setMyLocationData(data);
            }
            // Only the first fix moves the map, to zoom 15. If no map center is known yet, the fix
            // becomes the center and its city is requested (code 65568).
            if (firstLocation) {
                firstLocation = false;
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(latKLng).zoom(15.0f);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                if (MapHelper.centerLatLng == null) {
                    /**获取从定位获取的经纬度**/
                    MapHelper.centerLatLng = latKLng;
                    requestGpsCity(String.valueOf(latKLng.latitude), String.valueOf(latKLng.longitude));
                }
            }
        }
    }

    /**
     * 查询城市车场
     *
     * @param cityId    cityId
     * @param isCordols isCoords
     */
    public void loadParkinglots(String cityId, String isCordols) {
        // An empty city id sends nothing. isCoords 2 replies as code 1, which caches the list; any
        // other value replies as code 546, which clears markers first. Every caller in this class
        // passes 2.
        if (!TextUtils.isEmpty(cityId)) {
            parkingLotRequestTime = System.currentTimeMillis();
            RequestMap map = new RequestMap();
            map.put("cityId", cityId);
            map.put("isCoords", isCordols);
            if (TextUtils.equals("2", isCordols)) {
                new FindParkinglotNewModel(this, map, 1);
            } else {
                new FindParkinglotNewModel(this, map, 546);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Held-down repeats and other keys go to super. A first back press works in steps: an
        // expanded panel (neither dragging nor hidden) collapses and the map is restored; failing
        // that, a visible nearby list is hidden; failing that, the double-press exit runs. This
        // path returns false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (slidingLayout.getPanelState() != SlidingUpPanelLayout.PanelState.DRAGGING
                    && slidingLayout.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
                /**按返回键从展开的地图回退到平时状态**/
                Log.e("fullScreen", "onKeyDown============");
                mapHelper.setFullScreen(false);
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                mapHelper.restoreMap();
            } else if (nearbyParkLayout.getVisibility() == View.VISIBLE) {
                nearbyParkLayout.setVisibility(View.GONE);
                mapHelper.setParkListShowing(false);
            } else {
                handleBackPress();
            }
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    /**
     * 处理返回：两次返回退出
     */
    private void handleBackPress() {
        // A second press within 2 s exits through AppExitHelper. The first press shows a toast and
        // posts message 111 after 2 s, which clears exitPending.
        if (exitPending) {
            AppExitHelper.getInstance().exit(getApplicationContext());
        } else {
            ToastUtils.show(getApplication(), "再按一次返回键退出");
            exitPending = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(111);
                }
            }, 2000);
        }
    }

    /**
     * Created with the activity on the main thread. It serves the delayed posts in this class and
     * message 111 from handleBackPress.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:
                    exitPending = false;
                    break;
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps the menu reference and adds no items to it.
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The home button, whose indicator is the nav_head icon, toggles the drawer.
        if (item.getItemId() == android.R.id.home) {
            /*点击左上方头像显示侧拉菜单*/
            toggleDrawer();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void cancelRequests() {
        // Runs before leaving for an active order's screen. Each cancelAll drops the queued
        // requests whose tag equals the given object.
        RequestManager.getInstance().getRequestQueue().cancelAll(Integer.valueOf(16));//广告
        RequestManager.getInstance().getRequestQueue().cancelAll("0");
        RequestManager.getInstance().getRequestQueue().cancelAll(Integer.valueOf(7));
        RequestManager.getInstance().getRequestQueue().cancelAll(Integer.valueOf(1));
        RequestManager.getInstance().getRequestQueue().cancelAll(Integer.valueOf(65568));//请求定位城市
        RequestManager.getInstance().getRequestQueue().cancelAll(Integer.valueOf(117));//请求GPS城市网点  ID
        RequestManager.getInstance().getRequestQueue().cancelAll(Integer.valueOf(65561));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
        // A hidden panel means the normal map view, so fullscreen is cleared and the map restored;
        // onStop repeats this.
        if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
            Log.e("fullScreen", "onPause======");
            mapHelper.setFullScreen(false);
            mapHelper.restoreMap();
        }
        // 关闭支付方式弹出框
        if (payPopup != null && payPopup.isShowing()) {
            // Setting payPopup to null means the next banner tap builds a new popup through popUp.
            payPopup.dismiss();
            payPopup = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Repeats the hidden-panel reset from onPause.
        if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
            Log.e("fullScreen", "onPause======");
            mapHelper.setFullScreen(false);
            mapHelper.restoreMap();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels queued requests for the listed codes, then unregisters from EventBus (the pair
        // of onCreate's register), stops the location client and tears down the map.
        RequestManager.getInstance().getRequestQueue().cancelAll(Integer.valueOf(117));
        RequestManager.getInstance().getRequestQueue().cancelAll(Integer.valueOf(4));
        RequestManager.getInstance().getRequestQueue().cancelAll(Integer.valueOf(7));
        RequestManager.getInstance().getRequestQueue().cancelAll(Integer.valueOf(5));
        RequestManager.getInstance().getRequestQueue().cancelAll(Integer.valueOf(16));
        RequestManager.getInstance().getRequestQueue().cancelAll(Integer.valueOf(17));
        RequestManager.getInstance().getRequestQueue().cancelAll(Integer.valueOf(18));
        RequestManager.getInstance().getRequestQueue().cancelAll(Integer.valueOf(1));
        RequestManager.getInstance().getRequestQueue().cancelAll(Integer.valueOf(65554));
        RequestManager.getInstance().getRequestQueue().cancelAll(Integer.valueOf(65555));
        RequestManager.getInstance().getRequestQueue().cancelAll(Integer.valueOf(65568));//请求定位城市
        RequestManager.getInstance().getRequestQueue().cancelAll(Integer.valueOf(65561));
        EventBus.getDefault().unregister(this);
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(this);
            locationClient = null;
        }
        if (mapView != null) {
            // mapView.onDestroy runs before the field is set to null. The map object is then
            // cleared and its status listener removed.
            mapView.onDestroy();
            mapView = null;
        }
        if (baiduMap != null) {
            baiduMap.clear();
            baiduMap.setOnMapStatusChangeListener(null);
        }
        // locationIcon was created in initLocation; recycle frees its bitmap.
        if (locationIcon != null) {
            locationIcon.recycle();
        }
    }

    /**
     * 弹出选择支付界面
     */
    public void popUp(View view) {
        // payClickListener handles the choice rows and the pay button. The soft input mode is set
        // after the popup is shown.
        payPopup = new PayPopupView(activity, payClickListener);
        payPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        payPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 支付点击事件
     */
    private void onPayClick() {
        String customerId = UserSession.getCustomerId();
        if (TextUtils.equals(customerId, "-1")) {// 未登录状态判断
            openActivity(LoginNewActivity.class);
        } else {
            // payRequestCode holds the reply code that the request will use: 65570 for WeChat
            // (payment type 1), 65569 for Alipay (type 4) and 65571 for Alipay pre-authorization.
            // WeChat is the default.
            if (payRequestCode == 65570) {
                requestBondPay(65570, customerId, 1);// 微信支付
            } else if (payRequestCode == 65569) {
                requestBondPay(65569, customerId, 4);// 支付宝支付
            } else if (payRequestCode == 65571) {
                requestAliPrePay();// 预授权支付寶支付
                // requestAliPrePay sets the global pre-auth flag to true, and this line clears it
                // right after the request is queued.
                BaseApplication.isPreAuthPay = false;
            }
        }
    }

    /**
     * The choice rows only record the payment: Alipay sets 65569, WeChat 65570 and
     * pre-authorization 65571 with isPreAuthorization true, and selectPayType marks row 2, 1 or 0.
     * Cancel clears the pre-auth flag and closes the popup.
     */
    View.OnClickListener payClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.rl_ali_pay) {// 支付宝支付
                payPopup.selectPayType(2);
                payRequestCode = 65569;
                isPreAuthorization = false;
            } else if (view.getId() == R.id.rl_wixin_pay) {// 微信支付
                payPopup.selectPayType(1);
                payRequestCode = 65570;
                isPreAuthorization = false;
            } else if (view.getId() == R.id.rl_ali_pre_authorization) {// 预授权支付寶支付
                payPopup.selectPayType(0);
                payRequestCode = 65571;
                isPreAuthorization = true;
            } else if (view.getId() == R.id.cancel_pay_pop) {
                isPreAuthorization = false;
                payPopup.dismiss();
            } else if (view.getId() == R.id.tv_pay_boud) {// 押金点击
                // Only the pay button checks the network and sends; the choice rows only set
                // payRequestCode.
                if (!isNetworkAvailable(getApplicationContext())) {
                    showToastRes(R.string.comm_net_unavailable);
                    return;
                }
                onPayClick();
            }
        }
    };

    /**
     * 保证金支付
     *
     * @param requestCode
     * @param customerId
     * @param payType
     */
    private void requestBondPay(final int requestCode, final String customerId, final int payType) {
        Log.i("sssaaaasss2", "type-" + requestCode + "-customerId-" + customerId);
        // Reads the deposit amount from UserSession's config, and a value of 0 sends nothing. The
        // request shows a network dialog; paymentType is 1 for WeChat or 4 for Alipay, and the
        // reply comes back under the given code.
        String orderPrice = UserSession.getConfig("deposit");
        if (!orderPrice.equals("0")) {
            RequestMap map = new RequestMap();
            map.setShowNetDialog(this);
            map.put("customerId", customerId);
            map.put("orderPrice", orderPrice);
            map.put("paymentType", String.valueOf(payType));
            new BondPayModel(this, map, requestCode);
        }
    }

    /**
     * 预授权支付
     */
    private void requestAliPrePay() { // 支付宝预授权保证金
        // Sets the global pre-auth flag, then, for a non-zero deposit, sends the member's mobile
        // as userId and the deposit as amount without AES. The reply comes back as code 65571.
        BaseApplication.isPreAuthPay = true;
        String orderPrice = UserSession.getConfig("deposit");
        if (!orderPrice.equals("0")) {
            RequestMap map = new RequestMap();
            map.setShowNetDialog(this);
            map.setIsAes(false);
            map.put("userId", UserSession.getMobile());
            map.put("amount", orderPrice);
            new AliPrePayModel(this, map, 65571);
        }
    }

    /**
     * 验证支付结果
     */
    private void verifyPayResult() {
        // Needs outOrderNo and outRequestNo from the code 65571 reply; the result comes back as
        // code 65573.
        BaseApplication.isPreAuthPay = true;
        RequestMap map = new RequestMap();
        map.put("userId", UserSession.getMobile());
        map.put("outOrderNo", outOrderNo);
        map.put("OutRequestNo", outRequestNo);
        new VerifyPayResultModel(this, map, 65573);// 验证支付结果
    }

    /**
     * 支付宝支付
     *
     * @param dataEntity
     */
    private void payByAlipay(OrderPayMentBean.DataEntity dataEntity) {
        final String sign = dataEntity.getSign();
        // An empty sign shows a failure toast without calling Alipay. PayTask.payV2 blocks until
        // the Alipay flow ends, so it runs on a new thread and sends its result map to payHandler
        // on the main thread.
        if (TextUtils.isEmpty(sign)) {
            showToast("付款失败");
        } else {
            final Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(MainActivity2.this);
                    // 调用支付宝接口，返回支付结果
                    Map<String, String> result = alipay.payV2(sign, true);
                    Message msg = payHandler.obtainMessage();
                    msg.what = alipayResultWhat;
                    msg.obj = result;
                    payHandler.sendMessage(msg);
                }
            };
            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    /***
     * 微信支付
     * @param dataEntity
     */
    private void payByWechat(OrderPayMentBean.DataEntity dataEntity) {
        String appId = dataEntity.getAppid();
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, null);
            wxApi.registerApp(appId);
            Log.i("sssaaaasss2", "payByWechat-api.registerApp(appid);--" + appId);
        }
        // 判断微信版本是否支持支付
        boolean isPaySupported = wxApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
        // Pays only when the installed WeChat reports a support API of at least
        // PAY_SUPPORTED_SDK_INT; otherwise a toast asks for a WeChat version that supports
        // payment.
        if (isPaySupported) {
            String nonceStr = dataEntity.getNoncestr();// 随机字符串
            String partnerId = dataEntity.getPartnerid();// 商户号
            String prepayId = dataEntity.getPrepayid();// 预支付交易会话ID
            String sign = dataEntity.getSign();//签名
            String timeStamp = dataEntity.getTimestamp();
            // The package value defaults to Sign=WXPay unless the server sends wx_package.
            String packageStr = "Sign=WXPay";
            if (!TextUtils.isEmpty(dataEntity.getWx_package())) {
                packageStr = dataEntity.getWx_package();
            }
            PayReq req = new PayReq();
            req.appId = appId;
            req.partnerId = partnerId;
            req.prepayId = prepayId;
            req.nonceStr = nonceStr;
            req.timeStamp = timeStamp;
            req.packageValue = packageStr;
            req.sign = sign;
            // extData recharge is sent with the request, and MyApplication.isWechatPaying is set
            // once sendReq has been called.
            req.extData = "recharge";
            wxApi.sendReq(req);
            Log.i("sssaaaasss2", "payByWechat-req.appId-" + appId + "-req.partnerId-" + req.partnerId
                    + "-req.prepayId-" + req.prepayId + "-req.nonceStr-" + req.nonceStr + "-req.timeStamp-" + req.timeStamp
                    + "-packageStr-" + packageStr + "-sign-" + sign);
            MyApplication.isWechatPaying = true;
        } else {
            showToast("请您下载支持充值的微信版本");
        }
    }


    /**
     * 预授权支付支付宝
     *
     * @param orderStr
     */

    private void payByAlipayOrder(final String orderStr) {
        // Uses the same thread and handler pattern as payByAlipay, with the pre-authorization
        // orderStr from the code 65571 reply.
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(MainActivity2.this);
                // 调用支付宝接口，返回支付结果
                Map<String, String> result = alipay.payV2(orderStr, true);
                Message msg = payHandler.obtainMessage();
                msg.what = alipayResultWhat;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Receives Alipay results on the main thread. On success a pre-authorization payment is
     * verified (code 65573) and the global pre-auth flag cleared, while a plain deposit opens
     * BondPaySucessActivity and finishes. Any other status shows a failure toast.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case alipayResultWhat:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    //返回的状态码
                    String resultStatus = payResult.getResultStatus();   // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (isPreAuthorization) {
                            verifyPayResult(); // 支付宝 预授权
                            BaseApplication.isPreAuthPay = false;
                        } else {
                            openActivity(BondPaySucessActivity.class);
                            finish();
                        }
                    } else {
                        showToast("付款失败");
                    }

                    break;
                default:
                    break;
            }
        }
    };

}
