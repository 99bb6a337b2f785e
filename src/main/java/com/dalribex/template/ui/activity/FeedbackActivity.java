/*
 * Submit checks three things in turn and stops with a toast at the first that fails: first a
 * non-blank text, then a network, and only then does it send the request through
 * CustomerFeedModel. onResponse toasts the server's message whatever the code, and it closes the
 * screen only on "10000", so a rejected note stays editable.
 */
package com.dalribex.template.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.StatusBean;
import com.dalribex.template.model.CustomerFeedModel;
import com.dalribex.template.session.UserSession;
import com.dalribex.template.utils.TokenUtils;

import commonlibrary.http.ResponseListener;
import commonlibrary.volley.RequestMap;

/**
 * 意见反馈: a note on the order, sent as feedback (type "1"; a fault report is type "0").
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    /**
     * The request id handed to CustomerFeedModel for this screen's submission.
     */
    private static final int FEEDBACK_CODE = 1520;

    private EditText contentText;
    private String orderId;

    public static void start(Activity activity, String orderId) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        intent.putExtra("orderId", orderId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setToolbarVisibility(View.GONE);
        orderId = getIntent().getStringExtra("orderId");
        ((TextView) findViewById(R.id.tv_title_top)).setText(R.string.trip_title_feedback);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_feedback_submit).setOnClickListener(this);
        contentText = (EditText) findViewById(R.id.edt_feedback_content);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (TextUtils.isEmpty(contentText.getText().toString().trim())) {
            showToast(R.string.trip_feedback_empty);
        } else if (!isNetworkAvailable(getApplicationContext())) {
            showToast(R.string.comm_net_unavailable);
        } else {
            RequestMap param = new RequestMap();
            param.setShowNetDialog(this);
            param.put("orderId", orderId);
            // Type "1" with an empty faultType sets a note apart from the ratings ("2") sent to
            // the same endpoint.
            param.put("type", "1");
            param.put("faultType", "");
            param.put("customerFeed", contentText.getText().toString().trim());
            param.put("customerId", UserSession.getCustomerId());
            param.put("feedImgs", "");
            // The token is computed last, over all the parameters above.
            param.put("token", TokenUtils.getToken("/customerFaultFeed/appearCustomerFaultFeed", param));
            new CustomerFeedModel(this, param, FEEDBACK_CODE);
        }
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        StatusBean bean = (StatusBean) response;
        showToast(bean.getMessage());
        if ("10000".equals(bean.getCode())) {
            finish();
        }
    }
}
