/*
 * Screen for the real-person identity check, which makes two requests to the server. onCreate asks
 * for a token and a ticket. The response to that first request stores them and enables the start
 * button. The start button runs RPSDK with the token. A pass then submits the ticket in a second
 * request. Both responses come to onResponse, and the request code tells them apart. Every outcome
 * except an SDK exception ends in finishWith.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.security.rp.RPSDK;
import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.FaceLoginBean;
import com.dalribex.template.bean.LoginFaceBean;
import com.dalribex.template.model.FaceAuthenticationModel;
import com.dalribex.template.model.GetFaceLoginUseDataModel;
import com.dalribex.template.session.UserSession;

import commonlibrary.application.BaseApplication;
import commonlibrary.event.EventBus;
import commonlibrary.http.ResponseListener;
import commonlibrary.volley.RequestMap;

/**
 * 实名认证: the real-person check (RPSDK) under the token and ticket of FaceAuthenticationModel
 * (the start button waits for them).
 * A pass is sent back with the ticket, and the server records the customer as approved; the
 * outcome becomes the identity state (pass "1", fail "2", in review "3", cancelled "0") and the
 * "666" event tells the home screen, then the screen closes.
 */
public class UserInfoTokenActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    private ImageView backButton;
    private Button startButton;
    /**
     * Null until the token response arrives. RPSDK.start is given this token, and sendResult
     * submits the ticket id.
     */
    private String token;
    private String ticketId;
    /**
     * The two codes are how the shared onResponse tells the token reply from the result reply.
     */
    private int tokenRequestCode = 1;
    private int resultRequestCode = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_token);
        setToolbarVisibility(View.GONE);
        // The argument is ignored. The views are looked up in the activity itself.
        bindView(null);
        loadToken();
    }

    @Override
    public void bindView(View view) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        startButton = (Button) findViewById(R.id.btn_start_token);
        backButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        } else if (view == startButton) {
            RPSDK.start(token, this, new RPSDK.RPCompletedListener() {
                @Override
                public void onAuditResult(RPSDK.AUDIT audit) {
                    // A pass is not stored here yet. The state comes from the server's reply in
                    // onResponse. The other outcomes map straight to fixed states.
                    if (audit == RPSDK.AUDIT.AUDIT_PASS) {
                        sendResult();
                    } else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {
                        finishWith("2");
                    } else if (audit == RPSDK.AUDIT.AUDIT_IN_AUDIT) {
                        finishWith("3");
                    } else if (audit == RPSDK.AUDIT.AUDIT_NOT) {
                        finishWith("0");
                    } else if (audit == RPSDK.AUDIT.AUDIT_EXCEPTION) {
                        // After an SDK exception the screen stays open and the stored state is
                        // unchanged, so the check can be started again.
                        showToast("认证失败");
                    }
                }
            });
        }
    }

    /**
     * 获取实人认证所需的 token 与 ticketId
     */
    private void loadToken() {
        // isFaceOpen is true only while the model is being built. It is set back to false as soon
        // as the constructor returns.
        BaseApplication.isFaceOpen = true;
        RequestMap map = new RequestMap();
        // AES is turned off only for the token request. The result request keeps the map's
        // default.
        map.setIsAes(false);
        map.put("userId", UserSession.getCustomerId());
        new FaceAuthenticationModel(this, map, tokenRequestCode);
        BaseApplication.isFaceOpen = false;
    }

    /**
     * 提交认证票据
     */
    private void sendResult() {
        BaseApplication.isFaceOpen = true;
        RequestMap map = new RequestMap();
        map.put("ticketId", ticketId);
        map.put("userId", UserSession.getCustomerId());
        new GetFaceLoginUseDataModel(this, map, resultRequestCode);
        BaseApplication.isFaceOpen = false;
    }

    /**
     * All three closing paths come through here. It stores the identity state, posts "666", and
     * then closes the screen.
     */
    private void finishWith(String identityApprove) {
        UserSession.setIdentityApprove(identityApprove);
        EventBus.getDefault().post("666");
        finish();
    }

    @Override
    public void onResponse(Object object, int requestCode) {
        if (requestCode == tokenRequestCode) {
            LoginFaceBean bean = (LoginFaceBean) object;
            // If rows is null, the token and ticket stay null and this code does not enable the
            // start button.
            if (bean.getRows() != null) {
                token = bean.getRows().getToken();
                ticketId = bean.getRows().getTicketId();
                startButton.setEnabled(true);
            }
        } else if (requestCode == resultRequestCode) {
            FaceLoginBean bean = (FaceLoginBean) object;
            // Only result "1" with rows present closes the screen, using the state the server
            // reports. Any other reply shows its message and the screen stays open.
            if ("1".equals(bean.getResult()) && bean.getRows() != null) {
                finishWith(bean.getRows().getCustomer().getIdentityapprove());
            } else {
                showToast(bean.getMsg());
            }
        }
    }
}
