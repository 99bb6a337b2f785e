/*
 * Shows the detail of one account record. It reads the "id" and "payType" extras and requests the
 * record with a token. It then fills the amount, type, date, order number, payment mode and status
 * views from the reply. The layout id doubles as the request id, so the request and onResponse
 * must keep the same id.
 */
package com.dalribex.template.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.AccountDtails2Bean;
import com.dalribex.template.model.AccountDetailsModel;
import com.dalribex.template.utils.TokenUtils;

import commonlibrary.http.ResponseListener;
import commonlibrary.volley.RequestMap;

public class ChargeDetail2Activity extends BaseActivity implements View.OnClickListener, ResponseListener {

    private ImageView backImageView;
    private TextView titleTextView;
    private TextView payMoneyTextView;
    private TextView payTypeTextView;
    private TextView payDateTextView;
    private TextView orderNumberTextView;
    private TextView payUserTextView;
    private TextView payStatusTextView;
    private String chargeId;
    /**
     * Both extras are sent unchanged as request parameters; neither is checked here.
     */
    private String payTypeValue;
    private TextView costTypeTextView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_details2);
        chargeId = getIntent().getStringExtra("id");
        payTypeValue = getIntent().getStringExtra("payType");
        setToolbarVisibility(View.GONE);
        // The views are looked up in the activity itself, so the null view argument is not read.
        bindView(null);
        loadDetail();
    }

    private void loadDetail() {
        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(this);
        requestMap.put("id", chargeId);
        requestMap.put("payType", payTypeValue);
        // The token is computed from the path and the map after id and payType are put, so any new
        // parameter must be added before this call. The token itself goes in last.
        String token = TokenUtils.getToken("/customer/billDetailContent", requestMap);
        requestMap.put("token", token);
        // The layout id serves as the request id that onResponse matches.
        new AccountDetailsModel(this, requestMap, R.layout.activity_charge_details2);
    }
    @Override
    public void bindView(View view) {
        backImageView = (ImageView) findViewById(R.id.iv_back);

        backImageView.setOnClickListener(this);
        titleTextView = (TextView) findViewById(R.id.tv_title_top);
        titleTextView.setText("账户明细");
        payMoneyTextView = (TextView) findViewById(R.id.txt_chongzhi_jine);
        payTypeTextView = (TextView) findViewById(R.id.txt_chongzhi_jine_type);
        payDateTextView = (TextView) findViewById(R.id.txt_chongzhi_jine_date);
        orderNumberTextView = (TextView) findViewById(R.id.txt_chongzhi_jine_number);
        payUserTextView = (TextView) findViewById(R.id.txt_chongzhi_jine_user);
        payStatusTextView = (TextView) findViewById(R.id.txt_chongzhi_jine_status);
        costTypeTextView = (TextView) findViewById(R.id.txt_cost_type);
    }

    @Override
    public void onResponse(Object response, int requestId) {
        // The network dialog is hidden for every response, before the request id is checked.
        hideNetDialog();
            if (requestId == R.layout.activity_charge_details2) {
                AccountDtails2Bean bean = (AccountDtails2Bean) response;
                // Only code "10000" fills the views; any other code leaves the layout's defaults
                // in place.
                if (bean.getCode().equals("10000")){
                    payMoneyTextView.setText(bean.getData().getPayMoney());
                    int type =  bean.getData().getPayType();
                    // Types 1 and 2 get their own labels; every other type, including 0, shows the
                    // gift labels.
                    if (type == 1) {
                        payTypeTextView.setText("充值");
                        costTypeTextView.setText("充值金额");
                    } else if (type == 2) {
                        payTypeTextView.setText("消费");
                        costTypeTextView.setText("消费金额");

                    } else {
                        payTypeTextView.setText("充值赠送");
                        costTypeTextView.setText("充值赠送金额");
                    }

                    payDateTextView.setText(bean.getData().getPayDate());
                    orderNumberTextView.setText(bean.getData().getOrderId());

                    int payMode =bean.getData().getPayMode();
                    // Modes 0 to 5 each have a label; any other mode leaves the text unchanged.
                    if (payMode == 0) {
                        payUserTextView.setText("余额");
                    } else if (payMode == 1) {
                        payUserTextView.setText("微信");
                    } else if (payMode == 2) {
                        payUserTextView.setText("银联");
                    } else if (payMode == 3) {
                        payUserTextView.setText("手工");
                    } else if (payMode == 4) {
                        payUserTextView.setText("支付宝");
                    } else if (payMode == 5) {
                        payUserTextView.setText("企业账户");
                    }

                    // Only isSuccess 1 counts as paid and is shown in green; every other value is
                    // shown as failed in red.
                    if (bean.getData().getIsSuccess() == 1) {
                        payStatusTextView.setText("支付成功");
                        payStatusTextView.setTextColor(Color.parseColor("#00b678"));
                    } else {
                        payStatusTextView.setText("支付失败");
                        payStatusTextView.setTextColor(Color.parseColor("#d0021b"));
                    }
        }
    }
}
    @Override
    public void onClick(View v) {
        if (v == backImageView) {
            finish();
        }
    }

}
