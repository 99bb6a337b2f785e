/*
 * Shows the user's deposit state and drives every deposit action from one button. memberType
 * arrives as a string extra and selects the status text, the button label and what a click does:
 * pay, request a refund or cancel a refund request. A frozen-deposit query starts in onCreate, and
 * if its reply says the deposit is frozen, depositFrozen makes the next click unfreeze instead.
 * Each server reply returns to onResponse, keyed by the request code handed to the model that sent
 * it. A successful refund request or cancel triggers a user-info refresh that rewrites memberType
 * and redraws the status.
 */
package com.dalribex.template.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.BaseNewBean;
import com.dalribex.template.bean.DepositFreeBean;
import com.dalribex.template.bean.MemberUserInfoBean;
import com.dalribex.template.bean.ReturnPaymentBean;
import com.dalribex.template.bean.StatusBean;
import com.dalribex.template.model.CancleMemberModel;
import com.dalribex.template.model.DepositFreeModel;
import com.dalribex.template.model.MemberManagermentModel;
import com.dalribex.template.model.ReturnPaymentModel;
import com.dalribex.template.model.UnFreezeDepositModel;
import com.dalribex.template.session.UserSession;
import com.dalribex.template.utils.TokenUtils;
import com.dalribex.template.widget.CommonOrderDialog;
import com.spi.library.dialog.ConfirmDialog;

import commonlibrary.application.BaseApplication;
import commonlibrary.http.ResponseListener;
import commonlibrary.volley.RequestMap;

public class BondActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    private TextView titleView;
    private ImageView backImage;
    private LinearLayout preLayout;
    private Button preBackButton;
    private TextView accountText;
    private ScrollView scrollView;
    private Button payButton;//保证金操作按钮
    private TextView bondText;
    private TextView statusText;//交纳保证金状态
    private WebView descriptionWeb;
    private String memberType;//会员类型  0：未交保证金 1：已交保证金 2：审核中 3：退款中
    /**
     * Set only by a frozen-deposit reply; once true it takes priority over memberType in onClick,
     * and nothing in this class clears it.
     */
    private boolean depositFrozen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bond);
        setToolbarVisibility(View.GONE);
        // Must be read before bindView, which passes it to updateStatusView and Integer.parseInt;
        // a missing extra throws NullPointerException and a non-numeric one throws
        // NumberFormatException.
        memberType = getIntent().getStringExtra("memberType");
        // Starts the frozen-deposit query, whose reply under code 5698565 may relabel the button
        // as unfreeze.
        loadDeposit();
        // loadDeposit raises this shared static flag just before building its request, and it is
        // lowered again here; onClick does the same around unfreezeDeposit.
        BaseApplication.depositRequest = false;
        bindView(null);
        initWebView();
    }

    private void initWebView() {
        descriptionWeb = (WebView) findViewById(R.id.wv_bond_description);
        descriptionWeb.getSettings().setSupportZoom(true);//支持缩放
        descriptionWeb.getSettings().setBuiltInZoomControls(true);
        descriptionWeb.getSettings().setUseWideViewPort(true);//webView可以进行缩放
        //WebView支持透明背景
        descriptionWeb.setBackgroundColor(0);

        // Also zeroes the alpha of the background drawable, so the page is drawn over the layout
        // behind it.
        descriptionWeb.getBackground().setAlpha(0);

        //如果访问的界面有js，webview组件默认是不支持js的，通过如下方法可使其支持js

        descriptionWeb.getSettings().setJavaScriptEnabled(true);

        descriptionWeb.getSettings().setDomStorageEnabled(true);

        descriptionWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        descriptionWeb.getSettings().setLoadWithOverviewMode(true);

        descriptionWeb.getSettings().setPluginState(WebSettings.PluginState.ON);

        descriptionWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//允许js弹出窗口

        descriptionWeb.setWebChromeClient(new WebChromeClient());

        descriptionWeb.setWebViewClient(new WebViewClient() {


            // Loads every link inside this same WebView and returns true, so the navigation is not
            // handed to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                descriptionWeb.loadUrl(url);
                return true;
            }


        });


        Log.e("TAG", "depositText=" + UserSession.getDepositTextUrl());
        descriptionWeb.loadUrl(UserSession.getDepositTextUrl());

    }

    @Override
    public void bindView(View view) {
        backImage = (ImageView) findViewById(R.id.iv_back);
        backImage.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title_top);
        titleView.setText(getString(R.string.text_user_boud));
        preBackButton = (Button) findViewById(R.id.btn_pre_back);
        preBackButton.setOnClickListener(this);

        accountText = (TextView) findViewById(R.id.tv_acount_pre);
        preLayout = (LinearLayout) findViewById(R.id.ll_pre);
        scrollView = (ScrollView) findViewById(R.id.scroll_pre);

        payButton = (Button) findViewById(R.id.tv_pay_boud_first);
        payButton.setOnClickListener(this);

        statusText = (TextView) findViewById(R.id.txt_bound_status);
        bondText = (TextView) findViewById(R.id.txt_bond_bg);
        // Needs payButton and statusText, so it must stay after the lookups above.
        updateStatusView();

        bondText.setText("¥" + UserSession.getAccount());
        accountText.setText(UserSession.getAccount());
        // Mirrors the intent's type into the session as an int, e.g. extra "2" stores 2.
        UserSession.setMemberType(Integer.parseInt(memberType));

    }

    /**
     * Maps the four known memberType strings to status text, colour and button label; any other
     * value leaves the views unchanged. A frozen-deposit reply writes over these same views when
     * it arrives.
     */
    private void updateStatusView() {
        if (memberType.equals("0")) {
            statusText.setText(R.string.text_unpay);
            statusText.setTextColor(Color.parseColor("#494a5b"));
            payButton.setText("支付保证金");
        } else if (memberType.equals("1")) {
            statusText.setText(R.string.text_unpay_aready);
            statusText.setTextColor(Color.parseColor("#000000"));
            payButton.setText("我要退还保证金");
        } else if (memberType.equals("2")) {
            statusText.setText("审核中");
            statusText.setTextColor(Color.parseColor("#494a5b"));
            payButton.setText("取消申请退款");
        } else if (memberType.equals("3")) {
            statusText.setText("退款中");
            statusText.setTextColor(Color.parseColor("#494a5b"));
            payButton.setText("申请退款中");
        }
    }

    @Override
    public void onClick(View v) {
        // Both the top back arrow and the separate back button simply close the screen.
        if (v == backImage || v == preBackButton) {
            finish();
        } else if (v == payButton) {
            if (!isNetworkAvailable(getApplicationContext())) {
                showToastRes(R.string.comm_net_unavailable);
                return;
            }
            // The frozen check comes before the memberType checks, so a frozen deposit is unfrozen
            // whatever the member type is.
            if (depositFrozen) {
                unfreezeDeposit();
                BaseApplication.depositRequest = false;
                return;
            }
            if (memberType.equals("0")) {//0：未交保证金
                // A value of "0" lets the user pay at once; "1" also requires identity approval
                // "1"; any other value makes the click do nothing.
                if (UserSession.getIfApprovePassDeposit().equals("0")) {//根据认证状态判断用户是否可以直接支付保证金
                    Intent intent = new Intent(this, BondPayActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // Closing this screen means Back from the pay screen does not return here.
                    finish();
                } else if (UserSession.getIfApprovePassDeposit().equals("1")) {
                    if (UserSession.getIdentityApprove().equals(
                            "1")) {
                        Intent intent = new Intent(this, BondPayActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        showAuthDialog(); //未通过认证，提示用户先去认证
                    }
                }
            } else if (memberType.equals("1")) {//1：已交保证金
                showRefundDialog();
            } else if (memberType.equals("2")) {//2：审核中
                // Type "3" has no branch, so the button does nothing while a refund is in
                // progress.
                showCancelDialog();
            }
        }
    }

    /**
     * The positive button opens the identity screen; the negative button is given a null callback.
     */
    private void showAuthDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage("认证通过后才可以交纳保证金");
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("去认证", new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onClick() {
                openActivity(UserInfoTokenActivity.class);
            }
        });
        dialog.show();
    }

    /*
     * 提示用户点击申请退款后禁止下单
     */
    private void showRefundDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage("确定申请退款后禁止下单？");
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("确定", new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onClick() {
                requestRefund();

            }
        });
        dialog.show();
    }

    /**
     * TokenUtils.getToken is given the endpoint path and the map that already holds customerId;
     * the reply comes back to onResponse as code 632678.
     */
    private void requestRefund() {


        RequestMap map = new RequestMap();
        map.setShowNetDialog(this);
        map.put("customerId", UserSession.getCustomerId());
        map.put("token", TokenUtils.getToken("/customer/requestCancelMember", map));
        new ReturnPaymentModel(this, map, 632678);
    }

    private void showCancelDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage("是否取消申请退款？");
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("确定", new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onClick() {
                cancelRefundRequest();
            }
        });
        dialog.show();
    }

    //取消申请退款
    private void cancelRefundRequest() {

        // Same shape as requestRefund but against the cancel endpoint; the reply comes back as
        // code 15167.
        RequestMap map = new RequestMap();
        map.setShowNetDialog(this);
        map.put("customerId", UserSession.getCustomerId());
        map.put("token", TokenUtils.getToken("/customer/cancelRequestMember", map));
        new CancleMemberModel(this, map, 15167);

    }

    /*
     * 请求用户信息
     */
    private void requestMemberInfo(int code) {

        // Sends no network dialog, unlike the other requests; callers pass 65586, the code
        // onResponse handles by updating memberType.
        RequestMap requestMap = new RequestMap();
        requestMap.put("id", UserSession.getCustomerId());
        requestMap.put("token", TokenUtils.getToken("/customer/findUser", requestMap));
        new MemberManagermentModel(this, requestMap, code);
    }


    @Override
    public void onResponse(final Object result, final int requestCode) {
        // Runs for every reply, including the user-info refresh that never showed a dialog.
        dismissNetDialog();
        if (requestCode == 15167) {
            StatusBean bean = (StatusBean) result;
            // Only code "10000" counts as success; the server message is shown either way, and
            // success re-reads the user to learn the new memberType.
            if (bean.getCode().equals("10000")) {
                showToast(bean.getMessage());
                requestMemberInfo(65586);
            } else {
                showToast(bean.getMessage());
            }
        } else if (requestCode == 632678) {
            ReturnPaymentBean returnPaymentBean = (ReturnPaymentBean) result;
            if (returnPaymentBean.getCode().equals("10000")) {
                // Relabels the button immediately; the refresh below then redraws it from the
                // server's memberType.
                payButton.setText("取消申请退款");

                showTipDialog("您的申请已经收到,\n请耐心等待我们的确认");
                requestMemberInfo(65586);
            } else {
                showErrorDialog(returnPaymentBean.getMessage());
            }
        } else if (requestCode == 5698565) {
            DepositFreeBean depositFreeBean = (DepositFreeBean) result;
            // Treated as frozen only when result is "1" and rows.isEnable is "1"; any other reply,
            // including a null bean or rows, leaves the normal status as it is.
            if (depositFreeBean != null && "1".equals(depositFreeBean.getResult()) && depositFreeBean.getRows() != null && "1".equals(depositFreeBean.getRows().getIsEnable())) {
                depositFrozen = true;
                statusText.setText("已冻结");
                payButton.setText("解冻保证金");
                statusText.setTextColor(Color.parseColor("#00b678"));
            }
        } else if (requestCode == 5698595) {
            BaseNewBean baseNewBean = (BaseNewBean) result;
            if ("1".equals(baseNewBean.getResult())) {
                showToast("解冻成功");
                // Marks the user as unpaid in the session, then moves to the wallet and closes
                // this screen.
                UserSession.setMemberType(0);
                startActivity(new Intent(this, MyWalletActivity.class));
                finish();
            } else {
                showToast(baseNewBean.getMsg());
            }
        } else if (requestCode == 65586)//请求用户信息
        {
            MemberUserInfoBean memberUserInfoBean = (MemberUserInfoBean) result;
            if (memberUserInfoBean.getCode().equals("10000") && memberUserInfoBean != null) {
                if (memberUserInfoBean.getData() != null) {
                    UserSession.setMemberType(memberUserInfoBean.getData().getMemberType());
                    // The bean holds an int; appending "" turns it back into the string form
                    // updateStatusView compares, e.g. 1 becomes "1".
                    memberType = memberUserInfoBean.getData().getMemberType() + "";
                    // The account goes into the session only; bondText and accountText keep the
                    // value set in bindView.
                    UserSession.setAccount(memberUserInfoBean.getData().getAccount());
                    updateStatusView();
                }
            }
        }
    }

    /**
     * Single-button dialog with the tips icon whose left button only dismisses it; showErrorDialog
     * below builds the same dialog for server error messages.
     */
    private void showTipDialog(String message) {
        final CommonOrderDialog dialog = new CommonOrderDialog(this);
        dialog.setTitleAndImage(false, true, R.drawable.icon_user_token_tips);
        dialog.setLeftButtonTextColor(getResources().getColor(R.color.text_blue_color));
        dialog.setMessageColor(getResources().getColor(R.color.text_blue_color));
        dialog.setLeftButtonText("我知道了");
        dialog.setRightButtonVisibility(View.GONE);
        dialog.setLeftCallback(new CommonOrderDialog.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                dialog.dismiss();
            }
        });
        dialog.setContentText(message);
        dialog.show();
    }

    private void showErrorDialog(String message) {
        final CommonOrderDialog dialog = new CommonOrderDialog(this);
        dialog.setTitleAndImage(false, true, R.drawable.icon_user_token_tips);
        dialog.setLeftButtonTextColor(getResources().getColor(R.color.text_blue_color));
        dialog.setMessageColor(getResources().getColor(R.color.text_blue_color));
        dialog.setLeftButtonText("我知道了");
        dialog.setRightButtonVisibility(View.GONE);
        dialog.setLeftCallback(new CommonOrderDialog.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                dialog.dismiss();
            }
        });
        dialog.setContentText(message);
        dialog.show();
    }

    /**
     * Queries the frozen-deposit state for the current customer; the reply comes back under code
     * 5698565.
     */
    public void loadDeposit() {
        BaseApplication.depositRequest = true;
        RequestMap map = new RequestMap();
        map.setShowNetDialog(this);
        map.put("userId", UserSession.getCustomerId());
        new DepositFreeModel(this, map, 5698565);
    }

    /**
     * Asks the server to unfreeze the deposit; the reply comes back under 5698595, and onClick
     * lowers BaseApplication.depositRequest right after this returns.
     */
    public void unfreezeDeposit() {
        BaseApplication.depositRequest = true;
        RequestMap map = new RequestMap();
        map.setShowNetDialog(this);
        map.put("userId", UserSession.getCustomerId());
        new UnFreezeDepositModel(this, map, 5698595);
    }
}
