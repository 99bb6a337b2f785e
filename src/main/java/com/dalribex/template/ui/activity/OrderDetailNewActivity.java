/*
 * Shows one rental order fetched by its id and lets the customer pay it by account balance, WeChat
 * or Alipay, optionally with a coupon. onCreate reads the orderId extra and starts the
 * order-detail and customer-guide requests, and each model reports back through onResponse, which
 * branches on the request code that model was created with. fillOrderDetail fills the views and
 * sets the shared price, status and coupon fields. For an order awaiting payment it also fetches
 * coupons, and a coupon choice comes back through the CouponSelectListener callbacks, which change
 * payPrice and couponId. The pay button opens PayDialog, and pay(type) sends a doPayment request
 * whose reply either finishes a balance payment or hands off to the WeChat SDK or to a background
 * Alipay task that reports through alipayHandler.
 */
package com.dalribex.template.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.dalribex.template.MyApplication;
import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.CouponListBean;
import com.dalribex.template.bean.CustomerGuideBean;
import com.dalribex.template.bean.MemberUserInfoBean;
import com.dalribex.template.bean.OrderDetailNewBean;
import com.dalribex.template.bean.OrderPayMentBean;
import com.dalribex.template.bean.PayResult;
import com.dalribex.template.listener.CouponSelectListener;
import com.dalribex.template.manager.ListenerManager;
import com.dalribex.template.model.CouponCountListModel;
import com.dalribex.template.model.MemberManagermentModel;
import com.dalribex.template.model.OrderPayMentModel;
import com.dalribex.template.model.SetCustomerGuideModel;
import com.dalribex.template.model.SetOrderDetailNewModel;
import com.dalribex.template.session.UserSession;
import com.dalribex.template.utils.AppUtils;
import com.dalribex.template.utils.TokenUtils;
import com.dalribex.template.widget.PayDialog;
import com.bumptech.glide.Glide;
import com.spi.library.dialog.ConfirmDialog;
import com.spi.library.util.Logger;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import commonlibrary.http.ResponseListener;
import commonlibrary.config.ApiConfig;
import commonlibrary.volley.RequestMap;

import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener, coupon listener and network response listener, so this one
 * instance receives view taps, coupon choices from ListenerManager and every model reply.
 */
public class OrderDetailNewActivity extends BaseActivity implements View.OnClickListener, CouponSelectListener, ResponseListener {
    private TextView titleText;
    private ImageView backButton;
    private TextView commentText;
    private  LinearLayout evaluateLayout;
    private String commentTag;
    private ImageView discountImage;
    private ImageView carImage;
    private TextView modelText;
    private TextView plateText;
    private TextView allTimeText;
    private TextView statusText;
    private TextView decostPreSecText;
    private TextView decostPreMilText;
    private TextView decostSpecialTimeText;
    private TextView costSpecialTimeText;
    private TextView decostAllDayText;
    private TextView costAllDayText;
    private TextView mileageText;
    private TextView durationText;
    private TextView mileageCostText;
    private TextView insuranceCostText;
    private TextView totalText;
    private TextView discountText;
    //支付layout
    private LinearLayout payLayout;
    private LinearLayout noCancelLayout;
    private LinearLayout cancelLayout;
    //租车信息
    private TextView pickupBranchText;
    private TextView pickupAddressText;
    private TextView returnBranchText;
    private TextView returnAddressText;
    private TextView seriesNameText;
    private TextView modelPlateText;
    private TextView orderTimeText;
    private TextView pickupTimeText;
    private TextView returnTimeText;
    private LinearLayout phoneLayout;
    private TextView nightRangeText;
    private List<OrderDetailNewBean.DataBean.Orderinsurance0Bean> insuranceList;
    private TextView nightReduceText;
    private TextView dayReduceText;
    private TextView tipPayText;

    // 详情布局
    private LinearLayout orderLayout;
    private LinearLayout priceDetailLayout;
    private LinearLayout insuranceLayout;

    private LinearLayout nightLayout;
    private LinearLayout dayLayout;

    // 取消
    private TextView cancelTimeText;
    /**
     * Status code from the last order detail: 20 and 30 are shown as awaiting payment, 40 as
     * cancelled and 50 as completed, and 40 also zeroes the insurance, duration and time-cost
     * texts.
     */
    private int orderStatus;
    private TextView timeCostText;
    private TextView minCostText;
    private TextView consumeTypeText;
    private TextView callText;
    private LinearLayout promoLayout;
    private TextView promoText;

    private RelativeLayout minCostLayout;

    private boolean loading;
    private LinearLayout tipPayLayout;
    private TextView orderNumText;
    private String orderId;

    /**
     * Stays empty until the customer-guide reply contains an entry titled 计费规则; while it is empty,
     * tapping the rules row only shows a toast.
     */
    private String rulesUrl = "";
    private LinearLayout rulesLayout;
    private Button payButton;

    /**
     * Order price from the detail reply; both the coupon discount and the reset to no coupon are
     * computed from it.
     */
    private double orderPrice;
    /**
     * Amount the pay dialog shows and the balance check compares against; it starts equal to
     * orderPrice and becomes the coupon-adjusted price once a coupon is chosen.
     */
    private double payPrice;
    //优惠券id
    private int couponId = -1;
    //微信支付
    private IWXAPI wxApi;

    /**
     * Last coupon list reply; it stays null until one arrives, and taps on the coupon row are
     * ignored until then.
     */
    private CouponListBean coupons;

    //支付宝支付
    private final int payResultCode = 227;
    /**
     * 用户信息请求码
     */
    private final int memberRequestCode = 10001;

    // 处理支付宝支付结果
    Handler alipayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread because the handler was created while the activity was being
            // constructed; payAlipay posts its result here with what set to payResultCode.
            switch (msg.what) {
                case payResultCode:
                    // Only result status 9000 is treated as success: success opens the result
                    // screen with true and closes this one, and any other status opens it with
                    // false and leaves this screen open.
                    if (TextUtils.equals(new PayResult((Map) msg.obj).getResultStatus(), "9000")) {
                        showToast("支付成功");
                        EvrentalPaySucceedActivity.start(OrderDetailNewActivity.this, true, orderId);
                        finish();
                        break;
                    }
                    EvrentalPaySucceedActivity.start(OrderDetailNewActivity.this, false, orderId);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (loading){
            loading = false;
        }

    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in onCreate: a closed screen hears no more coupon choices.
        ListenerManager.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loading = true;
        setContentView(R.layout.activity_order_details);
        setToolbarVisibility(View.GONE);
        // Registers before any request goes out, so a coupon chosen on the selection screen
        // reaches this instance.
        ListenerManager.getInstance().register(this);

        // bindView must run before the requests below, because their replies write into the views
        // it looks up.
        bindView(null);

        Bundle bundle = getIntent().getExtras();
        // A missing extras bundle makes get throw here, so callers must start this screen with a
        // String orderId extra, as start() does.
        orderId = (String) bundle.get("orderId");
        // The two requests may answer in either order; each reply is routed by its own request
        // code in onResponse.
        loadOrderDetail();
        loadCustomerGuide();


    }

    /**
     * R.layout.activity_order_detail_new serves only as the request code that onResponse matches
     * to fill the screen.
     */
    private void loadOrderDetail(){
        RequestMap ordersMap = new RequestMap();
        ordersMap.setShowNetDialog(this);

        ordersMap.put("orderId", orderId);

        // getToken receives the map as filled so far. Parameters meant to be covered by the
        // token must be put before this call.
        ordersMap.put("token", TokenUtils.getToken("/order/getOrderDetail",ordersMap));

        new SetOrderDetailNewModel(this, ordersMap, R.layout.activity_order_detail_new);
    }

    /**
     * Fetches the customer guide list to find the billing-rules page; the request carries no
     * parameter besides its token.
     */
    private void loadCustomerGuide(){

        RequestMap ordersMap = new RequestMap();
        ordersMap.setShowNetDialog(this);

        ordersMap.put("token", TokenUtils.getToken("/sysGuide/customerGuideList",ordersMap));

        new SetCustomerGuideModel(this, ordersMap, R.layout.activity_customer_guide);
    }

    /**
     * Called only from fillOrderDetail for orders awaiting payment, and skipped when orderId is
     * empty; the reply comes back under R.id.layout_coupon as its request code.
     */
    private void loadCoupons(){
        if (!TextUtils.isEmpty(orderId)) {
            RequestMap couponsParams = new RequestMap();
            couponsParams.setShowNetDialog(this);

            couponsParams.put("customerId", UserSession.getCustomerId());
            Log.e("TAG", "customerId" + UserSession.getCustomerId());

            couponsParams.put("token", TokenUtils.getToken("/coupon/listV230",couponsParams));
            couponsParams.put("orderId", orderId);
            Log.e("TAG", "orderId" + orderId);

            new CouponCountListModel(this, couponsParams,R.id.layout_coupon);
        }

    }

    /**
     * Looks up every view once and wires the clicks: the activity handles the phone, rules, pay,
     * evaluate and discount taps itself, while the back arrow finishes directly.
     */
    @Override
    public void bindView(View view) {
        super.bindView(view);
        titleText = ((TextView) findViewById(R.id.tv_title_top));
        titleText.setText(getString(R.string.text_order_detail));
        backButton = ((ImageView) findViewById(R.id.iv_back));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        carImage = (ImageView) findViewById(R.id.iv_orderdetail_car);
        modelText = (TextView) findViewById(R.id.tv_orderdetail_model);
        plateText = (TextView) findViewById(R.id.tv_orderdetail_plate);
        allTimeText = (TextView) findViewById(R.id.tv_orderdetail_alltime);
        statusText = (TextView) findViewById(R.id.tv_orderdetail_status);
        //价格详情
        decostPreSecText = (TextView) findViewById(R.id.tv_decost_presec);
        decostPreMilText = (TextView) findViewById(R.id.tv_decost_premil);
        decostSpecialTimeText = (TextView) findViewById(R.id.tv_decost_spctim);
        costSpecialTimeText = (TextView) findViewById(R.id.tv_cost_spctim);
        decostAllDayText = (TextView) findViewById(R.id.tv_decost_allday);
        costAllDayText = (TextView) findViewById(R.id.tv_cost_allday);
        mileageText = (TextView) findViewById(R.id.tv_gongli_num);
        durationText = (TextView) findViewById(R.id.tv_time_num);
        mileageCostText = (TextView) findViewById(R.id.tv_licheng_cost);
        insuranceCostText = (TextView) findViewById(R.id.tv_libao_cost);
        totalText = (TextView) findViewById(R.id.tv_zongji);
        discountText = (TextView) findViewById(R.id.tv_youhui);
        //租车信息
        pickupBranchText = (TextView) findViewById(R.id.tv_quche_space);
        pickupAddressText = (TextView) findViewById(R.id.tv_quche_despace);
        returnBranchText = (TextView) findViewById(R.id.tv_huanche_space);
        returnAddressText = (TextView) findViewById(R.id.tv_huanche_despace);
        seriesNameText = (TextView) findViewById(R.id.tv_serialName);
        modelPlateText = (TextView) findViewById(R.id.tv_model_plate);
        orderTimeText = (TextView) findViewById(R.id.tv_xiadan_time);
        pickupTimeText = (TextView) findViewById(R.id.tv_quche_time);
        returnTimeText = (TextView) findViewById(R.id.tv_huanche_time);
        phoneLayout = (LinearLayout) findViewById(R.id.ll_orderdetail_phone);
        nightRangeText = (TextView) findViewById(R.id.tv_night_startend);
        //价格详情
        priceDetailLayout = (LinearLayout) findViewById(R.id.ll_price_detail);

        // 详情布局
        insuranceLayout = (LinearLayout) findViewById(R.id.ll_orderinsurance);
        orderLayout = (LinearLayout) findViewById(R.id.ll_ordernew);

        nightLayout = (LinearLayout) findViewById(R.id.ll_night);
        dayLayout = (LinearLayout) findViewById(R.id.ll_day);
        commentText = (TextView) findViewById(R.id.is_comment);

        cancelTimeText = (TextView) findViewById(R.id.tv_quxiao_time);
        timeCostText = (TextView) findViewById(R.id.tv_shichang_cost);
        minCostText = (TextView) findViewById(R.id.tv_zuidi_cost);
        callText = (TextView) findViewById(R.id.tv_call);
        consumeTypeText = (TextView) findViewById(R.id.tv_xiaofei_type);
        promoLayout = (LinearLayout) findViewById(R.id.ll_tehui);
        discountImage = (ImageView) findViewById(R.id.iv_iszhe);
        minCostLayout = ((RelativeLayout) findViewById(R.id.rl_zuidi));
        promoText = ((TextView) findViewById(R.id.tv_tehui));
        phoneLayout.setOnClickListener(this);
        nightReduceText = ((TextView) findViewById(R.id.night_jianmian));
        dayReduceText = ((TextView) findViewById(R.id.day_jianmian));
        tipPayText = ((TextView) findViewById(R.id.txt_tip_pay));
        tipPayLayout = ((LinearLayout) findViewById(R.id.ll_tip_pay));
        cancelLayout = ((LinearLayout) findViewById(R.id.ll_cancel));
        noCancelLayout = ((LinearLayout) findViewById(R.id.ll_no_cancel));
        orderNumText = ((TextView) findViewById(R.id.tv_order_num));
        rulesLayout = ((LinearLayout) findViewById(R.id.ll_accounting_rules));

        payButton = ((Button) findViewById(R.id.btn_pay));
        payLayout = (LinearLayout) findViewById(R.id.ll_pay);
        evaluateLayout = (LinearLayout)findViewById(R.id.ll_evaluate);

        rulesLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
        evaluateLayout.setOnClickListener(this);
        // Whether the discount text can be clicked is switched later by the coupon list reply.
        discountText.setOnClickListener(this);

    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * Single callback for every model this screen starts. The request code picks the branch, each
     * branch casts the reply to the bean type its model returns, and a code of 10000 is the only
     * value treated as success.
     */
    @Override
    public void onResponse(Object response, int requestCode) {
        if (requestCode == R.layout.activity_order_detail_new){
            OrderDetailNewBean orderdetailnew = (OrderDetailNewBean) response;
            if (String.valueOf(orderdetailnew.getCode()).equals("10000")) {

                fillOrderDetail(orderdetailnew.getData());

                // The order block is made visible only after a successful fill, so a failed reply
                // leaves it as the layout declares it and toasts the message.
                orderLayout.setVisibility(View.VISIBLE);
            }else
            {
                showToast(orderdetailnew.getMessage());
            }


        }else if (requestCode == R.layout.activity_total_consumption_list) {



        }else if (requestCode == R.layout.activity_customer_guide) {
            CustomerGuideBean customerGuideBean = (CustomerGuideBean) response;
            if (String.valueOf(customerGuideBean.getCode()).equals("10000")) {
                // Every entry is checked, so if several carry the billing-rules title, the URL of
                // the last one is kept.
                for (CustomerGuideBean.DataBean data : customerGuideBean.getData()) {
                    if (data.getTitle().equals("计费规则")) {
                        rulesUrl = data.getUrl();
                    }
                }
            }else
                showToast(customerGuideBean.getMessage());

        }else if (requestCode == 272) {
            /*余额支付*/
            OrderPayMentBean balancePayBean = (OrderPayMentBean) response;
            // Balance payment completes on the server in this one call, so success goes straight
            // to the result screen.
            if (balancePayBean.getCode().equals("10000")) {
                EvrentalPaySucceedActivity.start(this, true, orderId);

                String id = UserSession.getCustomerId();

                // A customer id of -1 is skipped, matching the check in pay(); otherwise the
                // customer record is fetched again under memberRequestCode so the stored remaining
                // balance is refreshed.
                if (!"-1".equals(id)) {
                    requestUserInfo(memberRequestCode, id);
                }

                // finish runs right after the refresh request is sent and does not wait for its
                // reply.
                finish();

            } else {
                EvrentalPaySucceedActivity.start(this, false, orderId);
            }

        }else if (requestCode == 273) { // 微信支付


            OrderPayMentBean payMentBean = (OrderPayMentBean) response;
            if (payMentBean.getCode().equals("10000")) {
                // A successful reply only carries the signed order data; the payment itself
                // happens in the WeChat app through payWechat, so no result screen is opened here.
                payWechat(payMentBean);
            } else {
                String msg = payMentBean.getMessage();
                if (!TextUtils.isEmpty(msg)) {
                    showToast(msg);
                }
            }

        }else if (requestCode == 274) { // 支付宝支付

            // Becomes true only when a sign string is handed to payAlipay, which means the Alipay
            // flow started, not that it was paid; every other path opens the result screen with
            // false below.
            boolean mIsSuccess;

            OrderPayMentBean payDataResult = (OrderPayMentBean) response;

            String code = payDataResult.getCode();

            if ("10000".equals(code)) {
                OrderPayMentBean.DataEntity dataEntity = payDataResult.getData();
                if (dataEntity == null) {
                    mIsSuccess = false;
                    showToast("支付失败");
                } else {
                    String sign = dataEntity.getSign();
                    if (isNotEmpty(sign)) {
                        payAlipay(sign);
                        mIsSuccess =true;
                    }else {
                        mIsSuccess = false;
                        showToast("支付失败");
                    }
                }
            } else {
                mIsSuccess = false;
                showToast(payDataResult.getMessage());
            }

            if (!mIsSuccess) {
                EvrentalPaySucceedActivity.start(this, false, orderId);


            }
        }else if (requestCode == memberRequestCode) {

            MemberUserInfoBean memberUserInfoBean = (MemberUserInfoBean) response;

            String code = memberUserInfoBean.getCode();

            if ("10000".equals(code)) {
                MemberUserInfoBean.DataEntity data = memberUserInfoBean.getData();
                if (data != null) {
                    // Stores the refreshed balance, which the pay dialog and the balance check in
                    // pay() read later.
                    UserSession.setRemainMoney(data.getRemainmoney());
                }
            }
        }else if (requestCode == R.id.layout_coupon){
            // Kept in a field so the discount text opens the coupon picker only after this reply
            // has arrived.
            coupons = (CouponListBean) response;
            if ("10000".equals(coupons.getCode())){
                List<CouponListBean.DataEntity.ListEntity> list = coupons.getData().getList();

                // For a coupon flagged isUse 1, the loop puts its id in the view tag and shows its
                // amount; when the list has entries, the count text set after the loop replaces
                // that text, while the tag stays.
                for (CouponListBean.DataEntity.ListEntity coupon : list) {

                    String couponUsed = coupon.getIsUse();
                    String couponMoney = coupon.getCouponMoney();
                    String couponIdString = coupon.getId();

                    if(isNotEmpty(couponUsed)){
                        if (couponUsed.equals("1")){
                            discountText.setTag(couponIdString);
                            discountText.setText("-"+couponMoney);
                            discountText.setTextColor(getResources().getColor(R.color.black ));
                        }
                    }
                }
                // A non-empty list clears the stored coupon selection to an empty string and index
                // -1 before the user picks again.
                if (list != null && list.size() > 0) {
                    discountText.setText("可用" + list.size() + "张");
                    UserSession.setSelectedCoupon("");
                    UserSession.setCouponIndex(-1);

                    discountText.setClickable(true);
                    discountText.setTextColor(getResources().getColor(R.color.black ));
                } else {
                    discountText.setText("暂无可用");
                    discountText.setClickable(false);
                    discountText.setTextColor(Color.parseColor("#CCCCCC"));
                }
            }


        }
    }

    /**
     * Fetches the customer record for the given id; the reply returns to onResponse under the
     * caller's request code, which is memberRequestCode for the balance refresh.
     */
    private void requestUserInfo(int requestCode, String id) {
        RequestMap params = new RequestMap();

        params.put("id", id);

        params.put("token", TokenUtils.getToken("/customer/findUser", params));
        new MemberManagermentModel(this, params, requestCode);
    }

    /**
     * 支付宝支付，结果交给 alipayHandler 处理
     */
    private void payAlipay(final String sign) {
        // PayTask.payV2 blocks until the Alipay flow returns, so it runs on a new thread; the
        // result map is posted to alipayHandler under payResultCode so it is read on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(OrderDetailNewActivity.this).payV2(sign, true);
                Message msg = alipayHandler.obtainMessage();
                msg.what = payResultCode;
                msg.obj = result;
                alipayHandler.sendMessage(msg);
            }
        }).start();
    }


    /**
     * 微信支付
     *
     * @param requestDataResult 服务器请求返回结果
     */
    private void payWechat(OrderPayMentBean requestDataResult) {
        // Before the request is sent, the application-wide pay flag is cleared and this order id
        // is recorded; both are static fields, so they outlive this activity.
        MyApplication.wxPayFlag = false;
        MyApplication.wxPayOrderId = this.orderId;
        boolean isPaySupported = false;
        OrderPayMentBean.DataEntity dataEntity = requestDataResult.getData();
        // With null data, nothing is sent and no message is shown.
        if (dataEntity != null) {
            String appId = dataEntity.getAppid();

            // The API object is created and registered once per activity, with the appid from the
            // first successful reply; later replies reuse it without registering again.
            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(this, null);
                wxApi.registerApp(appId);
            }
            // A request is sent only when the installed WeChat reports an API level of at least
            // Build.PAY_SUPPORTED_SDK_INT; otherwise the user is asked to install a version that
            // supports payment.
            isPaySupported = wxApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;

            if (isPaySupported) {
                String noncestr = dataEntity.getNoncestr(); // 随机数字
                String partnerid = dataEntity.getPartnerid();
                // 商家ID
                String prepayid = dataEntity.getPrepayid(); // 预付款ID
                String sign = dataEntity.getSign(); // 加密签名
                String timestamp = dataEntity.getTimestamp(); // 时间戳

                String packageValue;
                // The server's package value is used when present; an empty or null one falls back
                // to Sign=WXPay.
                if (!TextUtils.isEmpty(dataEntity.getWx_package())) {
                    packageValue = dataEntity.getWx_package();
                } else {
                    packageValue = "Sign=WXPay";
                }
                PayReq request = new PayReq();
                request.appId = appId; // 设置appid
                request.partnerId = partnerid; // 设置商家ID
                request.prepayId = prepayid; // 设置预付款ID
                request.nonceStr = noncestr; // 设置随机数字
                request.timeStamp = timestamp; // 设置时间戳
                request.extData = "recharge"; // 设置充值

                request.packageValue = packageValue;
                request.sign = sign;
                // sendReq only hands the request to WeChat, and nothing here waits for the
                // outcome.
                wxApi.sendReq(request);
            } else {
                showToast("请您下载支持支付的微信版本");
            }
        }
    }

    /**
     * Copies one order's data into the views and sets the state the pay flow relies on: couponId,
     * orderStatus, orderPrice and payPrice. Insurance rows are appended to insuranceLayout, so
     * each call adds rows instead of replacing them; it runs once for each successful detail
     * reply.
     */
    private void fillOrderDetail(OrderDetailNewBean.DataBean orderDetail) {
        // The coupon already linked to the order becomes the default couponId sent with payment,
        // and a later coupon choice overwrites it.
        couponId = orderDetail.getCouponId();

        orderNumText.setText(TextUtils.isEmpty(orderDetail.getOrderno()) ? "--": orderDetail.getOrderno());

        String orderCarPicText = orderDetail.getImgurl();

        if (isNotEmpty(orderCarPicText)) {
            // The stored image path is prefixed with ApiConfig.imageBaseUrl before Glide loads it
            // as a bitmap without animation.
            Glide.with(this)
                    .load(ApiConfig.imageBaseUrl + orderCarPicText)
                    .asBitmap()
                    .dontAnimate()
                    .into(carImage);
        }

        String orderCarNameText = orderDetail.getModelname();

        if (isNotEmpty(orderCarNameText)) {
            modelText.setText(orderCarNameText);
        }

        String orderCarPlateText = orderDetail.getPlatenumber();
        if (isNotEmpty(orderCarPlateText)) {
            plateText.setText(orderCarPlateText);
        }

        //公里数
        int mileage = orderDetail.getMileage();
        if (isNotEmpty(String.valueOf(mileage))) {
            mileageText.setText(mileage+"km");
        }


        double usecarPrice = orderDetail.getOrdercostprice();

        // 订单状态
        orderStatus = orderDetail.getOrderstatus();
        if (!TextUtils.isEmpty(String.valueOf(orderStatus))) {

            // Only 20 and 30, 40 and 50 change which layouts are visible; any other status keeps
            // them as the layout file sets them and fetches no coupons.
            switch (orderStatus) {
                case 30:
                case 20:
                    statusText.setText("待支付");
                    payLayout.setVisibility(View.VISIBLE);
                    noCancelLayout.setVisibility(View.VISIBLE);
                    cancelLayout.setVisibility(View.GONE);
                    evaluateLayout.setVisibility(View.GONE);
                    // Coupons are fetched only for orders awaiting payment, the one state that
                    // shows the pay layout.
                    loadCoupons();
                    break;
                case 40: // 已取消
                    statusText.setText("已取消");
                    // The cancellation time is taken from the return-vehicle date field and
                    // formatted with seconds.
                    long canceltime = orderDetail.getReturnvehicledate();
                    if (isNotEmpty(String.valueOf(canceltime))) {
                        String createTime = AppUtils.formatTime(String.valueOf
                                (canceltime), "yyyy-MM-dd HH:mm:ss");
                        cancelTimeText.setText(createTime);
                    }

                    payLayout.setVisibility(View.GONE);
                    noCancelLayout.setVisibility(View.GONE);
                    cancelLayout.setVisibility(View.VISIBLE);
                    evaluateLayout.setVisibility(View.GONE);

                    break;
                case 50: // 已完成
                    statusText.setText("已完成");
                    payLayout.setVisibility(View.GONE);
                    noCancelLayout.setVisibility(View.VISIBLE);
                    cancelLayout.setVisibility(View.GONE);
                    evaluateLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

        }

        insuranceList = orderDetail.getOrderinsurance_0();
        //保险布局
        if (insuranceList != null){

            // Each insurance entry inflates its own row, and its URL is copied into a final local
            // so each row's click listener opens that row's own page.
            for (int i = 0; i < insuranceList.size(); i++) {

            View view = LayoutInflater.from(this).inflate(R.layout.item_orderinsurance, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_libao);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_libao_pro);
            TextView priceView = (TextView) view.findViewById(R.id.tv_libao_cost);

                String insurancename = insuranceList.get(i).getInsurancename();
                //保险金额
                double insuranceprice = insuranceList.get(i).getInsurancemoney();
            //保险说明
            final String insuranceProUrl = insuranceList.get(i).getInsuranceUrl();

                textView.setText(insurancename);

                // A cancelled order shows every insurance row as 0.00元 whatever amount is stored.
                if (orderStatus == 40) {
                    priceView.setText("0.00元");

                } else {
                    priceView.setText(AppUtils.formatMoney(insuranceprice) + "元");

                }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebActivity.start(OrderDetailNewActivity.this, insuranceProUrl);
                }
            });

            insuranceLayout.addView(view);
            }
        }




        double mileageCost = orderDetail.getMileageCost();
        if (isNotEmpty(String.valueOf(mileageCost))){
            mileageCostText.setText(AppUtils.formatMoney(mileageCost)+"元");
        }



        // 租车信息
        String pickupBranchtext = orderDetail.getRentBranch();
        // A missing branch name shows -- instead of leaving the layout's default text.
        if (isNotEmpty(pickupBranchtext)){
            pickupBranchText.setText(pickupBranchtext);
        }else
            pickupBranchText.setText("--");

        String returnBranchtext = orderDetail.getReturnBranch();
        if (isNotEmpty(returnBranchtext)){
            returnBranchText.setText(returnBranchtext);
        }else
            returnBranchText.setText("--");

        // Dates arrive as long values and are passed to AppUtils.formatTime as strings with a
        // month-day-time pattern.
        long orderDate = orderDetail.getCreatedate();
        if (isNotEmpty(String.valueOf(orderDate))){
            String createTime = AppUtils.formatTime(String.valueOf(orderDate),"MM-dd HH:mm");
            orderTimeText.setText(createTime);
        }


        long pickupCarDate = orderDetail.getChargingstartdate();
        if (isNotEmpty(String.valueOf(pickupCarDate))) {
            String pickTime = AppUtils.formatTime(String.valueOf(pickupCarDate), "MM-dd HH:mm");
            pickupTimeText.setText(pickTime);
        }


        long returnCarDate = orderDetail.getReturnvehicledate();
        if (isNotEmpty(String.valueOf(returnCarDate))) {
            String returnTime = AppUtils.formatTime(String.valueOf(returnCarDate), "MM-dd HH:mm");
            returnTimeText.setText(returnTime);
        }

        // payPrice resets to the full order price here, and the coupon callbacks change it
        // afterwards.
        orderPrice = orderDetail.getOrderprice();
        payPrice = orderPrice;

        if (isNotEmpty(String.valueOf(orderPrice))) {
            totalText.setText(AppUtils.formatMoney(orderPrice)+"元");
        }

        // A nonzero ordercostprice replaces the formatted order price in the total with its raw
        // value; for example, orderPrice 50 and ordercostprice 42.5 show a total of 42.5元.
        if (usecarPrice != 0){
            totalText.setText(usecarPrice+"元");
        }

        //优惠扣除
        double cha = orderPrice - usecarPrice;
            // The discount is orderPrice minus ordercostprice, so the same example gives 50 - 42.5
            // = 7.5, formatted by AppUtils.formatMoney; with ordercostprice 0, the whole order
            // price is shown as the discount.
            discountText.setText("-"+AppUtils.formatMoney(cha) + "元");


        // Duration is shown as the raw minute count from ordertime, or as 0min for a cancelled
        // order.
        int time = orderDetail.getOrdertime();

        //行驶时长
        if (orderStatus == 40){
            durationText.setText("0min");
        }else {
            if(isNotEmpty(String.valueOf(time))) {
                AppUtils.formatMinutes(time);
                durationText.setText(time+"min");
            }
        }


        //时长费用
        double timePrice = orderDetail.getOrdertimeprice();
        //最低消费
        double minCost = orderDetail.getMinConsumption();

        // Cancelled orders show a time cost of 0.00元, while the minimum-consumption amount is
        // shown for every status.
        if (orderStatus == 40){
            timeCostText.setText("0.00元");
        }else {

            timeCostText.setText(AppUtils.formatMoney(timePrice)+"元");
        }
        minCostText.setText(AppUtils.formatMoney(minCost)+"元");
    }




    /**
     * Puts the orderId extra that onCreate requires into the intent and starts this screen from
     * the given activity.
     */
    public static final void start(Activity activity , String orderId, boolean addFlag) {
        Intent intent = new Intent(activity, OrderDetailNewActivity.class);
        intent.putExtra("orderId", orderId);

        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields that bindView filled.
        if(v == phoneLayout){
            showServiceCallDialog();
        }else if (v== rulesLayout){
            // The rules page opens only after the customer-guide reply has supplied rulesUrl, with
            // a fixed billing-rules title.
            if (!TextUtils.isEmpty(rulesUrl)) {
                Intent intent = new Intent(this, CustomerGuideItemActivity.class);
                intent.putExtra("url", rulesUrl);
                intent.putExtra("title", "计费规则");
                startActivity(intent);

            }else
                showToast("暂无法获取费用明细，请稍后再试");
        }else if (v == payButton){
            // The dialog shows payPrice, so any coupon already chosen is reflected, along with the
            // remaining balance from UserSession; the chosen type index is passed to pay().
            new PayDialog(this,
                    new PayDialog.OnPayTypeSelectedListener() {

                        @Override
                        public void onPayTypeSelected(int type) {
                            pay(type);
                        }
                    },

                    AppUtils.formatMoney(payPrice),

                    UserSession.getRemainMoney()).show();

        }else {
            if (v==evaluateLayout){
                //评价
                CommentActivity.start(this,orderId,commentTag,"");
            }

            if (v== discountText){
                // The picker opens only after a coupon list reply has been stored. It receives
                // orderPrice as the actual pay price text, and the choice comes back through the
                // CouponSelectListener methods.
                if (coupons != null){
                    Intent intent=new Intent();
                    intent.putExtra("orderId",orderId);
                    intent.putExtra("strActualPayPrice",""+orderPrice);
                    intent.setClass(this,CouponSelectActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }

        }


    }

    /**
     * Shows the hotline number from the UserSession config and dials only after the user confirms.
     */
    private void showServiceCallDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage("拨打客服热线 : " + UserSession.getConfig("customerHotline"));
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("拨打", new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onClick() {
                dialService();
            }
        });
        dialog.show();
    }

    /**
     * 拨打服务电话
     */
    void dialService() {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call; if
        // no app can handle the intent, the toast asks the user to dial by hand.
        try {
            startActivity(new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + UserSession.getConfig("customerHotline"))));
        } catch (Exception e) {
            showToast("请手动拨打客服电话！");
        }
    }


    /**
     * Builds one doPayment request for the chosen type: 0 (balance) sends paymentType 0 with code
     * 272, 1 (WeChat) sends 1 with code 273, and 2 (Alipay) sends 4 with code 274, and each reply
     * lands in the matching onResponse branch. Nothing is sent without a network, with customer id
     * -1 or with an empty orderId, and any other type does nothing.
     */
    private void pay(int type) {
        if (!isNetworkAvailable(getApplication())) {
            showToastRes(R.string.toast_net_error);

        } else if (!UserSession.getCustomerId().equals("-1") && !TextUtils.isEmpty(orderId)) {
            // Declared final because the balance confirmation callback fills it and sends it
            // later.
            final RequestMap couponsParamsChange = new RequestMap();
            couponsParamsChange.setShowNetDialog(this);

            Logger.d(OrderDetailNewActivity.class.getSimpleName(), orderId + "开始支付" + UserSession
                    .getUserName());
            couponsParamsChange.put("orderId", orderId);
            switch (type) {
                case 0:
                    Toast.makeText(activity, "余额支付", Toast.LENGTH_SHORT).show();

                    // The stored balance string is parsed as a double, and a value that is not a
                    // number makes Double.valueOf throw; a balance below payPrice, for example 20
                    // against 35.5, stops here with a dialog.
                    if (Double.valueOf(UserSession.getRemainMoney()) < payPrice) {
                        showInsufficientBalanceDialog();
                        return;
                    }

                    ConfirmDialog dialog = new ConfirmDialog(this);
                    dialog.setMessage("确定用" + this.getResources().getString(R.string.app_name_alias) +
                            "账户支付吗？");
                    dialog.setNegativeButton("取消", null);
                    // Parameters and token are built only once the user confirms, so cancelling
                    // sends nothing.
                    dialog.setPositiveButton("确定", new ConfirmDialog.ConfirmCallback() {
                        @Override
                        public void onClick() {
                            couponsParamsChange.put("paymentType", "0");

                            couponsParamsChange.put("token", TokenUtils.getToken("/consumption/doPayment",
                                    couponsParamsChange));
                            // A couponId of -1 means no coupon, so the key is left out of the
                            // request.
                            if (couponId != -1) {
                                couponsParamsChange.put("couponId","" + couponId);
                            }
                            new OrderPayMentModel(OrderDetailNewActivity.this, couponsParamsChange, 272);
                        }
                    });
                    dialog.show();

                    break;
                case 1:

                    // Zero-amount orders are refused for WeChat and Alipay with a tip, while the
                    // balance path has no such check.
                    if (payPrice == 0) {
                        showToastRes(R.string.pay_no_money_tip);

                        return;
                    }
                    couponsParamsChange.put("paymentType", "1");

                    couponsParamsChange.put("token", TokenUtils.getToken("/consumption/doPayment", couponsParamsChange));
                    if (couponId != -1) {
                        couponsParamsChange.put("couponId","" + couponId);

                    }
                    new OrderPayMentModel(OrderDetailNewActivity.this, couponsParamsChange, 273);
                    break;

                case 2:
                    if (payPrice == 0) {
                        showToastRes(R.string.pay_no_money_tip);
                        return;
                    }
                    couponsParamsChange.put("paymentType", "4");
                    couponsParamsChange.put("token", TokenUtils.getToken("/consumption/doPayment", couponsParamsChange));
                    if (couponId != -1) {
                        couponsParamsChange.put("couponId","" + couponId);

                    }
                    new OrderPayMentModel(OrderDetailNewActivity.this, couponsParamsChange, 274);
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Only informs the user; to pay, they have to open the pay dialog again and choose another
     * type.
     */
    private void showInsufficientBalanceDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage("您当前的账户余额不足，请选择其他方式进行支付");
        dialog.setColoredNegativeButton("知道了", R.color.main_color_tip_green, null);
        dialog.show();
    }





    /**
     * The value is either the literal 不使用优惠券 or the price left to pay after the chosen coupon, as
     * a number string. For a price, the discount is orderPrice minus that price: orderPrice 50 and
     * value 35 give payPrice 35, a total text of 35 and a discount of - plus formatMoney(15). A
     * value that is not a number makes Double.valueOf throw.
     */
    @Override
    public void onCouponPriceSelected(String value) {
        if (value.equals("不使用优惠券")){

            //优惠卷金额
            String lastCoupon = UserSession.getLastCouponId();
            // For no coupon, the last coupon id from UserSession is stored as the selection and,
            // when not empty, also as the coupon cache.
            UserSession.setSelectedCoupon(lastCoupon);

            if (!TextUtils.isEmpty(lastCoupon)){
                UserSession.setCouponCache(lastCoupon);
            }

            discountText.setText("-0.00");
            discountText.setTextColor(Color.parseColor("#FF0000"));
            // No coupon: the full price is paid again and no couponId is sent.
            totalText.setText(AppUtils.formatMoney(orderPrice) + "元");
            payPrice = orderPrice;
            couponId = -1;
        }else
        {
            Logger.d("wwwwwww", "SendMessageValue为：" + value);
            UserSession.setSelectedCoupon(value);

            if (!TextUtils.isEmpty(value)){
                // In the coupon case, the cache holds the order price as text rather than a coupon
                // id.
                UserSession.setCouponCache(""+orderPrice);
            }
            discountText.setText("-"+AppUtils.formatMoney(orderPrice-Double.valueOf(value)));

            discountText.setTextColor(Color.parseColor("#FF0000"));

            // The total shows the value exactly as received, without formatMoney or a unit.
            totalText.setText(value);

            payPrice = Double.valueOf(value);
        }
    }

    @Override
    public void onCouponMessage(String value) {
    }

    /**
     * Sets the couponId that pay() sends. An empty id keeps the previous one, and a non-numeric id
     * makes Integer.valueOf throw. The id arrives in a separate call from the price in
     * onCouponPriceSelected.
     */
    @Override
    public void onCouponIdSelected(String couponId) {

        if (!TextUtils.isEmpty(couponId)){
            this.couponId = Integer.valueOf(couponId);
        }


    }
}
