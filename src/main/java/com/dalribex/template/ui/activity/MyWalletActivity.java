/*
 * Shows the wallet figures from the member-info request. onResume sends the request each time the
 * screen comes back, and onResponse copies balance, member type and deposit into UserSession
 * before showing the amounts. The layout id doubles as the request code that ties the reply to
 * this request. Clicks go back, open the deposit screen with the member type, or open the payment
 * records.
 */
package com.dalribex.template.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.MemberUserInfoBean;
import com.dalribex.template.model.MemberManagermentModel;
import com.dalribex.template.session.UserSession;
import com.dalribex.template.utils.TokenUtils;

import commonlibrary.http.ResponseListener;
import commonlibrary.volley.RequestMap;

/**
 * 我的钱包: the balance and the deposit from the member info, refreshed on every return; rows to
 * the payment records and to the deposit screen.
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    private ImageView backImage;
    private TextView balanceText;
    private TextView depositText;
    private LinearLayout depositLayout;
    private LinearLayout detailLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        setToolbarVisibility(View.GONE);
        // Passed null because the views are looked up on the activity itself, not on the given
        // view.
        bindView(null);
    }

    @Override
    public void bindView(View view) {
        backImage = (ImageView) findViewById(R.id.iv_back);
        backImage.setOnClickListener(this);
        balanceText = (TextView) findViewById(R.id.tv_balance);
        depositText = (TextView) findViewById(R.id.tv_deposit);
        depositLayout = (LinearLayout) findViewById(R.id.ll_wallet_deposit);
        depositLayout.setOnClickListener(this);
        detailLayout = (LinearLayout) findViewById(R.id.ll_wallet_detail);
        detailLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting here rather than in onCreate refreshes the amounts after returning from the
        // deposit screen or the records.
        RequestMap requestMap = new RequestMap();
        requestMap.put("id", UserSession.getCustomerId());
        // The token is computed over the map, so the id must already be in it when getToken runs.
        requestMap.put("token", TokenUtils.getToken("/customer/findUser", requestMap));
        new MemberManagermentModel(this, requestMap, R.layout.activity_my_wallet);
    }

    @Override
    public void onClick(View v) {
        if (v == backImage) {
            finish();
        } else if (v == depositLayout) {
            Intent intent = new Intent(this, BondActivity.class);
            // Sent as a string built from the member type last saved in UserSession, which
            // onResponse keeps current.
            intent.putExtra("memberType", UserSession.getMemberType() + "");
            startActivity(intent);
        } else if (v == detailLayout) {
            openActivity(ChargeDetailActivity.class);
        }
    }

    @Override
    public void onResponse(Object result, int requestCode) {
        MemberUserInfoBean bean = (MemberUserInfoBean) result;
        // Any reply without code "10000" and data leaves the previous amounts on screen and
        // UserSession unchanged.
        if (requestCode == R.layout.activity_my_wallet && "10000".equals(bean.getCode()) && bean.getData() != null) {
            // Saved to UserSession so other screens that read these values see the latest figures.
            UserSession.setRemainMoney(bean.getData().getRemainmoney());
            UserSession.setMemberType(bean.getData().getMemberType());
            UserSession.setAccount(bean.getData().getAccount());
            balanceText.setText("¥" + bean.getData().getRemainmoney());
            depositText.setText("¥" + bean.getData().getAccount());
        }
    }
}
