/*
 * Reads the order id from the intent and waits for the submit button. Submitting needs at least
 * one star. The request then goes through CustomerFeedModel, and onResponse toasts the server's
 * message. The screen closes only on code "10000", so a failed send keeps the rating and the text.
 */
package com.dalribex.template.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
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
 * 评价 of a finished order: a rating of one to five stars and a text, sent through the feedback
 * call with type "2" (a fault report is "0") and the stars as faultType.
 */
public class CommentActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    private String orderId;
    private RatingBar ratingBar;
    private EditText commentEdit;

    public static void start(Activity activity, String orderId, String commentTag, String comment) {
        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra("orderId", orderId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        setToolbarVisibility(View.GONE);
        orderId = getIntent().getStringExtra("orderId");
        ((TextView) findViewById(R.id.tv_title_top)).setText("评价");
        findViewById(R.id.iv_back).setOnClickListener(this);
        ratingBar = (RatingBar) findViewById(R.id.rb_comment);
        commentEdit = (EditText) findViewById(R.id.et_comment);
        findViewById(R.id.btn_comment_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click other than submit, here the back arrow, closes the screen.
        if (v.getId() != R.id.btn_comment_submit) {
            finish();
        } else if (ratingBar.getRating() < 1) {
            showToast("请为本次用车打分");
        } else {
            RequestMap param = new RequestMap();
            param.setShowNetDialog(this);
            param.put("orderId", orderId);
            param.put("type", "2");
            // The float rating is cut to a whole number; if the bar allows half stars, 3.5 is sent
            // as "3".
            param.put("faultType", String.valueOf((int) ratingBar.getRating()));
            param.put("customerFeed", commentEdit.getText().toString().trim());
            param.put("customerId", UserSession.getCustomerId());
            // No images are attached; the field is sent empty.
            param.put("feedImgs", "");
            // The token is computed last, over all the parameters above.
            param.put("token", TokenUtils.getToken("/customerFaultFeed/appearCustomerFaultFeed", param));
            // The submit button's id serves as the request id.
            new CustomerFeedModel(this, param, R.id.btn_comment_submit);
        }
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        StatusBean statusBean = (StatusBean) response;
        showToast(statusBean.getMessage());
        if ("10000".equals(statusBean.getCode())) {
            finish();
        }
    }
}
