/*
 * Receives WeChat's callbacks through the SDK handler, both when the activity is created and when
 * it is reopened with a new intent. Only pay responses are acted on, and the shared payment flags
 * are cleared after each of them. The activity finishes after every response and shows no screen
 * of its own.
 */
package com.dalribex.template.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalribex.template.MyApplication;
import com.dalribex.template.ui.activity.BondPaySucessActivity;
import com.dalribex.template.ui.activity.EvrentalPaySucceedActivity;
import com.dalribex.template.utils.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import commonlibrary.event.EventBus;

/**
 * WeChat's answer to a payment: an order's payment (the order screen set wxPayOrderId) opens the
 * order's result screen, a deposit payment (isWechatPaying) the deposit's, and tells the home
 * screen ("666"); anything but success says so.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, null);
        // Hands the launching intent to the SDK, which calls onResp or onReq on this activity.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent being handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Any code other than OK, including a cancel, shows the failure toast and opens no
            // screen.
            if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
                ToastUtils.show(this, "付款失败");
            } else if (!TextUtils.isEmpty(MyApplication.wxPayOrderId)) {
                EvrentalPaySucceedActivity.start(this, true, MyApplication.wxPayOrderId);
            } else if (MyApplication.isWechatPaying) {
                startActivity(new Intent(this, BondPaySucessActivity.class));
                EventBus.getDefault().post("666");
            }
            // Cleared after every pay result, so a later payment does not reuse this order or
            // deposit.
            MyApplication.wxPayOrderId = null;
            MyApplication.isWechatPaying = false;
        }
        finish();
    }
}
