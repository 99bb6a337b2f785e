/*
 * Pays the user's deposit: the user picks a pay method, the server is asked for a payment order,
 * and the reply is handed to the matching payment SDK. The deposit amount is read from the session
 * config both for display and for the order request. WeChat orders are sent to the WeChat client
 * and set MyApplication.isWechatPaying. Alipay runs PayTask on a worker thread and posts the
 * result to payHandler on the main thread, where status "9000" opens the success screen. payType
 * is the only selection state, shared by the icon clicks, onResume and startPay.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dalribex.template.MyApplication;
import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.OrderPayMentBean;
import com.dalribex.template.bean.PayResult;
import com.dalribex.template.model.BondPayModel;
import com.dalribex.template.session.UserSession;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import commonlibrary.http.ResponseListener;
import commonlibrary.volley.RequestMap;

import java.util.Map;

/**
 * Pays the deposit through WeChat (payType 1) or Alipay (payType 4). The pay type doubles as the
 * request code, so the switch cases in onResponse must keep these values.
 */
public class BondPayActivity extends BaseActivity implements View.OnClickListener, ResponseListener {


    private ImageView backImage;
    private TextView titleView;
    private WebView descriptionWeb;
    private TextView bondText;
    private Button payButton;
    private ImageView wechatIcon, alipayIcon;
    /**
     * Created and registered on the first WeChat order reply, then reused for later ones.
     */
    private IWXAPI wxApi;

    private int payType = 1;//支付方式 1：微信 4：支付宝
    /**
     * Declared final with a constant value so it can serve as a case label in onResponse.
     */
    private final int wechatPayType = 1;//微信支付类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bond_pay);
        setToolbarVisibility(View.GONE);
        bindView(null);
        initWebView();
        Log.e("BondPayActivity", "onCreate");
    }

    private void initWebView() {
        descriptionWeb = (WebView) findViewById(R.id.wv_bondpay_description);
        descriptionWeb.getSettings().setSupportZoom(true);//支持缩放
        descriptionWeb.getSettings().setBuiltInZoomControls(true);
        descriptionWeb.getSettings().setUseWideViewPort(true);//webView可以进行缩放
        // NARROW_COLUMNS fits text to the screen width; the WebView in BondActivity does not set
        // this.
        descriptionWeb.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//单列显示

//如果访问的界面有js，webview组件默认是不支持js的，通过如下方法可使其支持js

        descriptionWeb.getSettings().setJavaScriptEnabled(true);

        descriptionWeb.getSettings().setDomStorageEnabled(true);

        descriptionWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        descriptionWeb.getSettings().setLoadWithOverviewMode(true);

        descriptionWeb.getSettings().setPluginState(WebSettings.PluginState.ON);

        descriptionWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//允许js弹出窗口

        descriptionWeb.setWebChromeClient(new WebChromeClient());

        descriptionWeb.setWebViewClient(new WebViewClient() {


            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Keeps every link inside this WebView; returning true stops the system from
                // opening it elsewhere.
                descriptionWeb.loadUrl(url);
                return true;
            }


        });


        Log.e("TAG", "depositText=" + UserSession.getDepositTextUrl());
        descriptionWeb.loadUrl(UserSession.getDepositTextUrl());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("BondPayActivity", "onResume");

        // Re-highlights the current choice each time the screen comes to the front, including
        // after a payment app returns; with the default payType 1 the first resume selects WeChat.
        if (payType == wechatPayType)//微信支付
        {
            resetPayTypeIcons();
            wechatIcon.setImageResource(R.drawable.icon_selected);
        } else if (payType == 4)//支付宝支付
        {
            resetPayTypeIcons();
            alipayIcon.setImageResource(R.drawable.icon_selected);
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("BondPayActivity", "onRestart");
    }

    @Override
    public void bindView(View view) {
        backImage = (ImageView) findViewById(R.id.iv_back);
        backImage.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title_top);
        titleView.setText(getString(R.string.text_user_boud));


        bondText = (TextView) findViewById(R.id.txt_bond_bg);
        // Shows the configured deposit, the same value later sent as orderPrice.
        bondText.setText("¥" + UserSession.getConfig("deposit"));

        payButton = (Button) findViewById(R.id.tv_pay_boud);
        payButton.setOnClickListener(this);

        wechatIcon = (ImageView) findViewById(R.id.img_pay_type_weixin);
        wechatIcon.setOnClickListener(this);
        alipayIcon = (ImageView) findViewById(R.id.img_pay_type_zhifubao);
        alipayIcon.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        if (v == backImage) {
            finish();
        } else if (v == payButton) {
            if (!isNetworkAvailable(getApplicationContext())) {
                showToastRes(R.string.comm_net_unavailable);
                return;
            }
            startPay();
        } else if (v == wechatIcon)//选择微信
        {
            // Clearing both icons first keeps exactly one of them marked as selected.
            resetPayTypeIcons();
            payType = wechatPayType;
            wechatIcon.setImageResource(R.drawable.icon_selected);
        } else if (v == alipayIcon)//选择支付宝
        {
            resetPayTypeIcons();
            payType = 4;
            alipayIcon.setImageResource(R.drawable.icon_selected);
        }

    }

    private void resetPayTypeIcons() {
        wechatIcon.setImageResource(R.drawable.icon_unselected);
        alipayIcon.setImageResource(R.drawable.icon_unselected);
    }

    public void startPay() {
        String customerId = UserSession.getCustomerId();
        // A customer id of "-1" sends the user to the login screen instead of paying.
        if (TextUtils.equals(customerId, "-1")) {
            openActivity(LoginNewActivity.class);
        } else {
            // Only 1 and 4 send a request; the icon clicks set no other value.
            if (payType == wechatPayType)//微信支付
            {
                requestPayment(wechatPayType, customerId);
            } else if (payType == 4)//支付宝支付
            {
                requestPayment(4, customerId);
            }
        }
    }

    private void requestPayment(int payType, String customerId) {
        Log.i("sssaaaasss2", "type-" + payType + "-customerId-" + customerId);

        String orderPrice = UserSession.getConfig("deposit");
        // A configured deposit of "0" sends no request, so the pay button does nothing.
        if (!orderPrice.equals("0")) {
            RequestMap map = new RequestMap();
            map.setShowNetDialog(this);
            map.put("customerId", customerId);
            map.put("orderPrice", orderPrice);
            // The parameter payType shadows the field and is sent as a decimal string, e.g. 4
            // becomes "4".
            map.put("paymentType", String.valueOf(payType));
            new BondPayModel(BondPayActivity.this, map, payType);
        }
    }


    @Override
    public void onResponse(final Object result, final int requestCode) {
        switch (requestCode) {
            case wechatPayType: {
                OrderPayMentBean bean = (OrderPayMentBean) result;
                // "10000" goes on to payment, "10001" shows the server's message, and any other
                // code is ignored with no feedback.
                if (TextUtils.equals(bean.getCode(), "10000")) {
                    Log.i("sssaaaasss2", "loadNetData-success");

                    final OrderPayMentBean.DataEntity data = bean.getData();
                    // A success reply without data cannot be paid, so it stops here with a toast.
                    if (data == null) {
                        showToast("数据错误");
                        return;
                    }
                    Log.i("sssaaaasss2", "loadNetData-payByWechat(data);");
                    payByWechat(data);
                } else if (TextUtils.equals(bean.getCode(), "10001")) {
                    showToast(bean.getMessage());
                }
                break;
            }

            // Alipay reply; same code handling as the WeChat case, but the data goes to
            // payByAlipay.
            case 4: {
                OrderPayMentBean bean = (OrderPayMentBean) result;
                if (TextUtils.equals(bean.getCode(), "10000")) {
                    final OrderPayMentBean.DataEntity data = bean.getData();
                    if (data == null) {
                        showToast("数据错误");
                        return;
                    }
                    payByAlipay(data);
                } else if (TextUtils.equals(bean.getCode(), "10001")) {
                    showToast(bean.getMessage());
                }
                break;
            }

            default:
                break;
        }
    }

    private void payByWechat(OrderPayMentBean.DataEntity data) {
        //1.获取微信支付的appId
        String appid = data.getAppid();
        //2. 注册Api

        if (wxApi == null) {
            // Registered with the appid of the first reply; later payments reuse this instance
            // without registering again.
            wxApi = WXAPIFactory.createWXAPI(this, null);
            wxApi.registerApp(appid);
            Log.i("sssaaaasss2", "payByWechat-api.registerApp(appid);--" + appid);
        }

        //2.1判断微信客户端版本是否支持支付，如果不支持那么提示用户，且不调起微信客户端
        boolean isPaySupported = wxApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
        // Clients older than PAY_SUPPORTED_SDK_INT get a toast, and the WeChat client is not
        // opened.
        if (isPaySupported) {
            //1).获取数据
            final PayReq req = new PayReq();
            //2).将数据设置到里面
            String amount = data.getAmount();

            final String nonceStr = data.getNoncestr();
            String orderId = data.getOrderId();
            String orderSn = data.getOrderSn();
            String partnerId = data.getPartnerid();
            String prepayid = data.getPrepayid();
            String sign = data.getSign();
            String timeStamp = data.getTimestamp();

            // Default package value, replaced only when the server supplies a non-empty
            // wx_package.
            String packageStr = "Sign=WXPay";
            if (!TextUtils.isEmpty(data.getWx_package())) {
                packageStr = data.getWx_package();
            }

            //3).设置数据到对象
            req.appId = appid;
            req.partnerId = partnerId;
            req.prepayId = prepayid;
            req.nonceStr = nonceStr;
            req.timeStamp = timeStamp;
            req.extData = "recharge";
            req.packageValue = packageStr;
            req.sign = sign;
            //4).调起微信客户端
            wxApi.sendReq(req);


            Log.i("sssaaaasss2", "payByWechat-req.appId-" + appid + "-req.partnerId-" + req.partnerId +
                    "-packageStr-" + packageStr);

            //3.设置标识，表示已发起微信支付
            MyApplication.isWechatPaying = true;
        } else {
            showToast("请您下载支持充值的微信版本");
        }
    }

    private void payByAlipay(OrderPayMentBean.DataEntity data) {
        final String sign = data.getSign();
        // Alipay receives the server's sign field as the whole order string, so an empty one fails
        // here without calling the SDK.
        if (TextUtils.isEmpty(sign)) {
            showToast("付款失败");
            return;
        }
        //使用支付宝的SDK
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(BondPayActivity.this);
                // payV2 blocks until the payment ends, which is why it runs on its own thread
                // rather than the main thread.
                Map<String, String> result = alipay.payV2(sign, true);

                // Posts the result map back to the main thread through payHandler, tagged with
                // SDK_PAY_FLAG.
                Message msg = payHandler.obtainMessage();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                payHandler.sendMessage(msg);

            }
        };
        // 异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();


    }


    /**
     * Message id matched by payHandler; it is the only kind of message sent to it.
     */
    private static final int SDK_PAY_FLAG = 1;


    /**
     * Built with the no-argument constructor during field initialisation, so it is bound to the
     * main thread's looper and handleMessage may touch views.
     */
    private Handler payHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // Only status "9000" opens the success screen and closes this one; any other
                    // status shows a failure toast and leaves the user here to try again.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        openActivity(BondPaySucessActivity.class);
                        finish();
                    } else {
                        showToast("付款失败");
                    }
                    break;
                }

            }
        }

        ;

    };

}
