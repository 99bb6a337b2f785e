/*
 * Lets a user reset a forgotten password using a phone number and a verification code. The
 * send-code link and the confirm button each validate the phone number, build a RequestMap, add a
 * token and hand the map to a model. Both replies arrive in onResponse, told apart by the view id
 * given to each model. validatePhone stores the trimmed number in the phone field, so it must run
 * before either request is built. A successful code request starts a countdown on the link, which
 * onDestroy cancels; a successful reset opens the login screen and closes this one.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.StatusBean;
import com.dalribex.template.model.FindlPasswordCodeNubModel;
import com.dalribex.template.model.SendValidateCodeModel;
import com.dalribex.template.utils.ClickUtils;
import com.dalribex.template.utils.CountDownHelper;
import com.dalribex.template.utils.TokenUtils;
import com.dalribex.template.utils.ToastUtils;
import com.dalribex.template.widget.MaterialRippleLayout;
import com.spi.library.util.StringUtils;
import com.spi.library.view.ClearableEditText;

import commonlibrary.http.ResponseListener;
import commonlibrary.volley.RequestMap;

public class FindPasswordActivity extends BaseActivity implements ResponseListener {

    ClearableEditText phoneInput;
    TextView sendCodeText;
    ClearableEditText codeInput;
    ClearableEditText passwordInput;
    ClearableEditText confirmPasswordInput;
    MaterialRippleLayout confirmLayout;

    /**
     * Kept so onDestroy can cancel a running countdown; null until a code request has succeeded.
     */
    private CountDownHelper countDownHelper;
    /**
     * 手机号
     */
    private String phone;
    private ImageView backView;
    private TextView titleView;

    /**
     * The view argument is not read; every view is looked up in the activity's content view, so
     * this must run after setContentView.
     */
    @Override public void bindView(View view) {
        phoneInput = (ClearableEditText) findViewById(R.id.et_findpwd_phone);
        sendCodeText = (TextView) findViewById(R.id.tv_findpwd_sendmail);
        codeInput = (ClearableEditText) findViewById(R.id.et_findpwd_inputcode);
        confirmPasswordInput = (ClearableEditText) findViewById(R.id.et_findpwd_confrimpwd);
        passwordInput = (ClearableEditText) findViewById(R.id.et_findpwd_inputpwd);
        confirmLayout = (MaterialRippleLayout) findViewById(R.id.ripple_findpwd_confrim);

        confirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                submitNewPassword();
            }
        });

        sendCodeText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                sendVerifyCode();
            }
        });

        backView = (ImageView) findViewById(R.id.iv_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        titleView = (TextView) findViewById(R.id.tv_title_top);
        titleView.setText("忘记密码");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpassword);
        setToolbarVisibility(View.GONE);
        // bindView finds its views in the layout set above, so the layout has to be in place
        // first.
        bindView(null);
    }

    /**
     * 提交重置密码
     */
    public void submitNewPassword() {
        // validatePhone also refreshes phone, which is sent as userName below; the checks then
        // stop at the first empty or mismatched field with a toast, and no request is sent.
        if (validatePhone()) {
            String verifyCode = codeInput.getText().toString();
            if (TextUtils.isEmpty(verifyCode)) {
                showToast("您还没有输入验证码");
                return;
            }
            String password = passwordInput.getText().toString();
            String confirmPass = confirmPasswordInput.getText().toString();
            if (TextUtils.isEmpty(password)) {
                showToast("请输入新密码");
                return;
            }
            if (TextUtils.isEmpty(confirmPass)) {
                showToast("请确认新密码");
                return;
            }
            if (!password.equals(confirmPass)) {
                showToast("两次密码不一致");
                return;
            }
            RequestMap find_password = new RequestMap();
            find_password.setShowNetDialog(this);
            find_password.put("userName", phone);
            find_password.put("zipCode", verifyCode);
            find_password.put("newPassword", password);
            // The token is computed from the map before the token entry itself is added, so that
            // entry is not part of its input.
            String token = TokenUtils.getToken("/customer/findVerifyPassword", find_password);
            find_password.put("token", token);
            // The confirm layout's id tags this request, and onResponse uses it to route the reply
            // to the reset branch.
            new FindlPasswordCodeNubModel(this, find_password, R.id.ripple_findpwd_confrim);
        }
    }

    /**
     * 获取验证码
     */
    public void sendVerifyCode() {
        if (validatePhone()) {
            RequestMap sendValidateCode = new RequestMap();
            sendValidateCode.put("phone", phone);
            sendValidateCode.put("type", "2"); // 验证码类型：找回密码
            sendValidateCode.put("isSend", "1");
            String token = TokenUtils.getToken("/customer/sendValidateCode", sendValidateCode);
            sendValidateCode.put("token", token);
            // The link's id tags this request, so its reply takes the first branch of onResponse.
            new SendValidateCodeModel(this, sendValidateCode, R.id.tv_findpwd_sendmail);
        }
    }

    /**
     * Returns false after a toast when the input is empty or fails the mobile number check;
     * surrounding spaces are dropped before both checks, and on success phone holds the trimmed
     * value.
     */
    private boolean validatePhone() {

        phone = phoneInput.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return false;
        }
        if (!ClickUtils.isMobileNumber(phone)) {
            showToast("请输入正确的手机号");
            return false;
        }
        return true;
    }

    @Override public void onResponse(Object obj, int id) {
        if (id == R.id.tv_findpwd_sendmail) { // 发送验证码
            StatusBean bean = (StatusBean) obj;
            // When the reply carries a value in its date field, that value is written into the
            // code box.
            String data = bean.getDate();
            if (!TextUtils.isEmpty(data)) {
                codeInput.setText(data);
            }
            String code = bean.getCode();
            // Only code 10000 starts the countdown; any other code starts none.
            if (code.equals("10000")) {
                countDownHelper = new CountDownHelper(sendCodeText).start();
            }

        } else if (id == R.id.ripple_findpwd_confrim) {
            StatusBean bean = (StatusBean) obj;
            // A null reply is ignored; otherwise the server message is shown whatever the code,
            // and only 10000 leads to the login screen.
            if (bean != null) {
                String code = bean.getCode();
                ToastUtils.show(this, bean.getMessage());
                if ("10000".equals(code)) {
                    openActivity(LoginNewActivity.class);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a countdown that may still be running and drops the reference; skipped when no
        // code request ever succeeded.
        if (countDownHelper!=null) {
            countDownHelper.cancel();
            countDownHelper = null;
        }
    }
}
