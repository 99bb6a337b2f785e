/*
 * Runs a login screen that supports SMS-code login and RPSDK face-verification login. When the
 * phone field holds 11 characters, whether prefilled from the saved "useName" or typed, it sends
 * two requests: one for the face token and ticketId, and one asking whether face login is enabled.
 * All network results come back through onResponse, which branches on the request code given to
 * each model. A face login starts only from the popup and uses the stored token, and a passing
 * audit sends ticketId to the face login endpoint. Both login paths end the same way: they store
 * the user in UserSession and preferences, then open UserInfoTokenActivity or MainActivity2
 * depending on identityapprove.
 */
package com.dalribex.template.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.security.rp.RPSDK;
import com.dalribex.template.MyApplication;
import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.CheckNewCustomerBean;
import com.dalribex.template.bean.FaceLoginBean;
import com.dalribex.template.bean.GetFaceStateBean;
import com.dalribex.template.bean.LoginFaceBean;
import com.dalribex.template.bean.SmsLoginedBean;
import com.dalribex.template.bean.StatusBean;
import com.dalribex.template.model.FaceLoginModel;
import com.dalribex.template.model.GetFaceLoginUseDataModel;
import com.dalribex.template.model.GetFaceState;
import com.dalribex.template.model.SendValidateCodeModel;
import com.dalribex.template.model.SmsLoginModel;
import com.dalribex.template.session.UserSession;
import com.dalribex.template.utils.PreferenceUtils;
import com.dalribex.template.utils.ToastUtils;
import com.dalribex.template.utils.TokenUtils;
import com.dalribex.template.widget.CountdownButton;
import com.dalribex.template.widget.FaceLoginPopup;
import com.spi.library.utils.DeviceUtils;
import com.spi.library.util.Logger;
import com.spi.library.view.ClearableEditText;

import commonlibrary.application.BaseApplication;
import commonlibrary.config.ApiConfig;
import commonlibrary.http.ResponseListener;
import commonlibrary.volley.RequestMap;

/**
 * 登录界面
 */
public class LoginNewActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    private ImageView backButton;
    private TextView titleText;
    private ClearableEditText phoneEdit;//手机号输入框
    private ClearableEditText codeEdit;//验证码输入框
    private TextView agreementText;//用户使用协议下划线textview
    private CheckBox agreeCheckBox;//是否同意协议复选框
    private CountdownButton sendAgainButton;//获取验证码按钮
    private Button loginButton;//登录按钮
    private TextView otherLoginText;//刷脸登录

    /**
     * Request codes are compared in onResponse alongside resource ids (R.id.btn_next, R.id.et_vc,
     * R.layout.activity_new_login) and 0, so each code must stay distinct from those values.
     */
    private int faceStateRequestCode = 1;
    /**
     * Set only by the R.layout.activity_new_login response and kept until a later response
     * replaces it. If the popup is used before any response arrives, RPSDK receives null.
     */
    private String faceToken;//获取刷脸所需要的token
    private String ticketId;//刷脸所需要的ticketId
    private int faceLoginRequestCode = 7866;
    /**
     * Becomes true when the phone reaches 11 characters and false when the field is emptied.
     * Lengths 1 to 10 leave it unchanged and only hide the face option. It gates showing the face
     * option in the face-state response.
     */
    private boolean isPhoneComplete;
    private FaceLoginPopup faceLoginPopup;//刷脸提示窗

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);
        setToolbarVisibility(View.GONE);
        // Resets the shared face-request flag each time the screen is created.
        BaseApplication.isFaceRequest = false;
        bindView(null);
    }


    @Override
    public void bindView(View view) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_title_top);
        backButton.setOnClickListener(this);
        titleText.setText(getString(R.string.text_login));
        backButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_back));
        otherLoginText = (TextView) findViewById(R.id.tv_other_login);
        sendAgainButton = (CountdownButton) findViewById(R.id.tv_send_again);
        sendAgainButton.setOnClickListener(this);

        loginButton = (Button) findViewById(R.id.tv_login);
        agreementText = (TextView) findViewById(R.id.tv_agree_agreement);

        loginButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        otherLoginText.setOnClickListener(this);

        agreeCheckBox = (CheckBox) findViewById(R.id.checkbox);
        codeEdit = (ClearableEditText) findViewById(R.id.et_verification_code);
        phoneEdit = (ClearableEditText) findViewById(R.id.et_login_phone);
        // Prefills the phone number saved after the last successful login, whether by SMS or by
        // face.
        phoneEdit.setText(PreferenceUtils.getInstance().getString("useName"));
        //判断是否完整输如了手机号码
        if (phoneEdit.getText().toString().trim().length() == 11) {
            sendAgainButton.setEnabled(true);
            checkFaceState();
            isPhoneComplete = true;
            requestFaceLogin();
            // Clears the flag right after both face requests are dispatched, before either
            // response has arrived.
            BaseApplication.isFaceRequest=false;
        } else {
            isPhoneComplete = false;
        }
        //监听输入手机号码完整则检查刷脸状态
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (phoneEdit.getText().toString().trim().length() == 0) {
                    sendAgainButton.setEnabled(false);
                    isPhoneComplete = false;
                    otherLoginText.setVisibility(View.GONE);
                } else if (phoneEdit.getText().toString().trim().length() == 11) {
                    sendAgainButton.setEnabled(true);
                    requestFaceLogin();
                    checkFaceState();
                    isPhoneComplete = true;
                    BaseApplication.isFaceRequest = false;
                } else {
                    otherLoginText.setVisibility(View.GONE);
                }
            }
        });
        //是否同意协议盒子
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // setBackground(Drawable) needs API 16, hence the annotation.
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The checkbox enables or disables both login paths by toggling clickability and
                // styling. Because the click listeners were attached earlier, the checkbox state
                // decides clickability from then on.
                if (b) {
                    loginButton.setBackground(getResources().getDrawable(R.drawable.btn_blue_selector));
                    otherLoginText.setTextColor(getResources().getColor(R.color.wheel_timebtn_nor));
                    loginButton.setClickable(true);
                    otherLoginText.setClickable(true);
                } else {
                    loginButton.setBackground(getResources().getDrawable(R.drawable.btn_gray_selector));
                    otherLoginText.setTextColor(getResources().getColor(R.color.edittext_line_gray));
                    loginButton.setClickable(false);
                    otherLoginText.setClickable(false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        } else if (view == sendAgainButton) {
            if (phoneEdit.getText() == null || "".equals(phoneEdit.getText())) {
                showToast("请先输入手机号码");
            } else {
                // Sends the trimmed number; the server's reply returns under R.id.btn_next.
                sendVerificationCode(phoneEdit.getText().toString().trim());
            }
        } else if (view == loginButton) {
            // SMS login requires a non-blank trimmed phone and code; otherwise it only shows a
            // prompt.
            if (phoneEdit.getText() == null || "".equals(phoneEdit.getText().toString().trim())) {
                showToast("请输入手机号码");
            } else if (codeEdit.getText() == null || "".equals(codeEdit.getText().toString().trim())) {
                showToast("请输入验证码");
            } else {
                smsLogin(phoneEdit.getText().toString().trim(), codeEdit.getText().toString().trim());
            }
        } else if (view == agreementText) {
            openActivity(AgreeMentActivity.class);
        } else if (view == otherLoginText) {
            showFacePopup(view);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dropping the reference here means the next tap in showFacePopup builds a new popup.
        if (faceLoginPopup != null && faceLoginPopup.isShowing()) {
            faceLoginPopup.dismiss();
            faceLoginPopup = null;
        }
    }

    /**
     * 显示刷脸弹窗
     */
    private void showFacePopup(View view) {
        // A new popup is created on every tap of the face option.
        faceLoginPopup = new FaceLoginPopup(activity, faceClickListener);//刷脸登录弹窗
        faceLoginPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 刷脸弹窗的点击监听
     */
    View.OnClickListener faceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.face_login) {
                // Starts verification with the token fetched by requestFaceLogin. Only AUDIT_PASS
                // continues, by calling fetchFaceLoginData; the other results only toast, and
                // AUDIT_IN_AUDIT is ignored.
                RPSDK.start(faceToken, LoginNewActivity.this, new RPSDK.RPCompletedListener() {
                    @Override
                    public void onAuditResult(RPSDK.AUDIT audit) {
                        if (audit == RPSDK.AUDIT.AUDIT_PASS) {
                            showToast("登录成功");
                            fetchFaceLoginData();
                            BaseApplication.isFaceRequest = false;
                        } else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {
                            showToast("认证不通过");
                        } else if (audit == RPSDK.AUDIT.AUDIT_IN_AUDIT) {
                            //审核中不做处理
                        } else if (audit == RPSDK.AUDIT.AUDIT_NOT) {
                            showToast("已取消");
                        } else if (audit == RPSDK.AUDIT.AUDIT_EXCEPTION) {
                            showToast("认证失败");
                        }
                    }
                });
                // The popup closes as soon as verification starts, without waiting for the audit
                // result.
                faceLoginPopup.dismiss();
            } else if (view.getId() == R.id.face_login_cancle) {
                faceLoginPopup.dismiss();
            }
        }
    };

    /**
     * 请求刷脸用户是否已开启刷脸权限
     */
    public void checkFaceState() {
        // Marks a face request as in flight; the answer arrives in onResponse under
        // faceStateRequestCode.
        BaseApplication.isFaceRequest = true;
        RequestMap map = new RequestMap();
        map.setIsAes(false);
        map.put("userId", phoneEdit.getText().toString().trim());
        new GetFaceState(this, map, faceStateRequestCode);
    }

    /**
     * 请求刷脸登录需要的数据
     */
    private void requestFaceLogin() {
        BaseApplication.isFaceRequest = true;
        RequestMap map = new RequestMap();
        map.setIsAes(false);
        map.put("userId", phoneEdit.getText().toString().trim());
        // The layout id serves as the request code that onResponse matches to store faceToken and
        // ticketId.
        new FaceLoginModel(this, map, R.layout.activity_new_login);
    }

    /**
     * 请求刷脸登录接口
     */
    public void fetchFaceLoginData() {
        // Submits the ticketId obtained earlier by requestFaceLogin together with device details.
        // The result returns under faceLoginRequestCode.
        BaseApplication.isFaceRequest = true;
        RequestMap map = new RequestMap();
        map.put("ticketId", ticketId);
        map.put("userId", phoneEdit.getText().toString().trim());
        map.put("imei", DeviceUtils.getImei(BaseApplication.getInstance()));
        map.put("VERSION", DeviceUtils.getVersionCode(BaseApplication.getInstance()) + "");
        map.put("PLATFORM", "1");
        map.put("MOBILEMODEL", Build.MODEL);
        map.put("ip", DeviceUtils.getIpAddress());
        map.put("mobileversionnum", DeviceUtils.getSystemVersion());
        new GetFaceLoginUseDataModel(this, map, faceLoginRequestCode);
    }


    /**
     * 获取验证码
     */
    public void sendVerificationCode(String phoneNum) {
        RequestMap map = new RequestMap();
        map.put("phone", phoneNum);
        map.put("type", "5");
        map.put("isSend", "1");
        // The token is computed only after the other fields are in the map, and that map is passed
        // to TokenUtils. The same order is kept in smsLogin.
        map.put("token", TokenUtils.getToken("/customer/sendValidateCode", map));
        new SendValidateCodeModel(this, map, R.id.btn_next);
    }

    /**
     * 登录
     */
    public void smsLogin(String phoneNum, String code) {

        Logger.log("LoginNewActivity", "smsLogin.   phone=" + phoneNum);

        RequestMap map = new RequestMap();
        map.put("username", phoneNum);
        map.put("smsValiCode", code);
        map.put("token", TokenUtils.getToken("/customer/smsLogin", map));
        // The reply returns under R.id.et_vc.
        new SmsLoginModel(this, map, R.id.et_vc);
    }

    @Override
    public void onResponse(Object object, final int requestCode) {
        // Only code "10003" shows the server message; "10000", a null code and any other code stay
        // silent.
        if (requestCode == R.id.btn_next) {
            Logger.log("LoginNewActivity", "loadNetData. R.id.btn_next");
            hideLoading();
            final StatusBean bean = (StatusBean) object;
            if (bean != null) {
                if (bean.getCode() != null && !"10000".equals(bean.getCode())) {
                    if ("10003".equals(bean.getCode())) {
                        ToastUtils.show(this, bean.getMessage());
                    }
                }
            }
        } else if (requestCode == R.id.et_vc) {
            Logger.log("LoginNewActivity", "loadNetData. R.id.et_vc");
            final SmsLoginedBean bean = (SmsLoginedBean) object;
            hideLoading();
            // Success requires code "10000". With data, the mobile is saved as "useName" for the
            // next prefill and the session is filled. A company flag of "1" also resets the
            // company option to "0". The head URL is imageBaseUrl plus imgpath. Without data, the
            // message is shown, gender and head URL are reset, and the screen still closes.
            if (bean != null && bean.getCode().equals("10000")) {
                if (bean.getData() != null) {
                    PreferenceUtils.getInstance().putString("useName", bean.getData().getMobile());
                    UserSession.saveUser(bean);
                    UserSession.setGender(bean.getData().getGender());
                    UserSession.setIsCompany(bean.getData().getIsCompany());
                    UserSession.setIdentityApprove((bean.getData().getIdentityapprove()));
                    if (bean.getData().getIsCompany().equals("1")) {
                        UserSession.setCompanyOption("0");
                    }
                    MyApplication.headImageUrl = ApiConfig.imageBaseUrl + bean.getData().getImgpath();
                    UserSession.setHeadImageUrl(ApiConfig.imageBaseUrl + bean.getData().getImgpath());
                    if (bean.getData().getIdentityapprove().equals("0")) {
                        openActivity(UserInfoTokenActivity.class);
                    } else {
                        openActivity(MainActivity2.class);
                    }
                } else {
                    showToast(bean.getMessage());
                    UserSession.setGender("0");
                    MyApplication.headImageUrl = ApiConfig.imageBaseUrl;
                    UserSession.setHeadImageUrl(ApiConfig.imageBaseUrl);
                }
                finish();
            } else {
                if (bean != null) {
                    showToast(bean.getMessage());
                }
            }

        } else if (requestCode == 0) {
            final CheckNewCustomerBean bean = (CheckNewCustomerBean) object;
            if ("10000".equals(bean.getCode())) {
                if (bean.getData().getIsnew()) {
                } else {
                }
            }

        } else if (requestCode == R.layout.activity_new_login) {
            //获取刷脸信息
            LoginFaceBean faceBean = (LoginFaceBean) object;
            // When rows is null, the previous token and ticketId are kept.
            if (faceBean.getRows() != null) {
                faceToken = faceBean.getRows().getToken();
                ticketId = faceBean.getRows().getTicketId();
            }
        } else if (requestCode == faceStateRequestCode) {
            //检查刷脸状态
            GetFaceStateBean stateBean = (GetFaceStateBean) object;
            GetFaceStateBean.RowsBean rowsBean = stateBean.getRows();
            if (rowsBean != null && rowsBean.getIsEnable() != null) {
                // For "0", the face option is hidden and the state is saved under the key made of
                // the trimmed phone followed by "FACE_STATE". For "1", the option is shown only
                // when the phone is complete, and the state is saved the same way. Any other value
                // is ignored.
                switch (rowsBean.getIsEnable()) {
                    case "0":
                        PreferenceUtils.getInstance().putString(phoneEdit.getText().toString().trim() + "FACE_STATE", rowsBean.getIsEnable());
                        otherLoginText.setVisibility(View.GONE);
                        break;
                    case "1":
                        if (isPhoneComplete)
                            otherLoginText.setVisibility(View.VISIBLE);
                        PreferenceUtils.getInstance().putString(phoneEdit.getText().toString().trim() + "FACE_STATE", rowsBean.getIsEnable());
                        break;
                }
            }
        } else if (requestCode == faceLoginRequestCode) {
            //刷脸登录结果
            FaceLoginBean loginBean = (FaceLoginBean) object;
            // Success requires result "1" and rows being present. The customer fields are copied
            // into a SmsLoginedBean so that the same session-saving steps as the SMS path can be
            // used.
            if (loginBean.getResult().equals("1") && loginBean.getRows() != null) {
                FaceLoginBean.RowsBean.CustomerBean faceBean = loginBean.getRows().getCustomer();
                SmsLoginedBean bean = new SmsLoginedBean();
                SmsLoginedBean.DataBean dataBean = new SmsLoginedBean.DataBean();
                dataBean.setAuditstatus(faceBean.getAuditstatus());
                dataBean.setCompanyName(faceBean.getCompanyName());
                dataBean.setCouponsize(faceBean.getCouponsize());
                dataBean.setEmissions(faceBean.getEmissions());
                dataBean.setFuel(faceBean.getFuel());
                dataBean.setGender(faceBean.getGender());
                dataBean.setId(faceBean.getId());
                dataBean.setIdentityapprove(faceBean.getIdentityapprove());
                dataBean.setImgpath(faceBean.getImgpath());
                dataBean.setIntegrate(faceBean.getIntegrate());
                dataBean.setIsCompany(faceBean.getIsCompany());
                dataBean.setIsNew(faceBean.getIsNew());
                dataBean.setMobile(faceBean.getMobile());
                dataBean.setMessagesize(faceBean.getMessagesize());
                dataBean.setName(faceBean.getName());
                dataBean.setTotalRentHours(faceBean.getTotalRentHours());
                dataBean.setRemainmoney(faceBean.getRemainmoney());
                dataBean.setUsername(faceBean.getUsername());
                dataBean.setGender(faceBean.getGender());
                bean.setData(dataBean);
                PreferenceUtils.getInstance().putString("useName", bean.getData().getMobile());
                UserSession.saveUser(bean);
                UserSession.setGender(bean.getData().getGender());
                UserSession.setIsCompany(bean.getData().getIsCompany());
                UserSession.setIdentityApprove((bean.getData().getIdentityapprove()));
                if (bean.getData().getIsCompany().equals("1")) {
                    UserSession.setCompanyOption("0");
                }
                MyApplication.headImageUrl = ApiConfig.imageBaseUrl + bean.getData().getImgpath();
                UserSession.setHeadImageUrl(ApiConfig.imageBaseUrl + bean.getData().getImgpath());
                if (bean.getData().getIdentityapprove().equals("0")) {
                    openActivity(UserInfoTokenActivity.class);
                } else {
                    openActivity(MainActivity2.class);
                }
                finish();
            } else {
                // On failure, the server message is shown and gender and head URL are reset, but
                // the screen stays open so the user can retry.
                showToast(loginBean.getMsg());
                UserSession.setGender("0");
                MyApplication.headImageUrl = ApiConfig.imageBaseUrl;
                UserSession.setHeadImageUrl(ApiConfig.imageBaseUrl);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Calls the countdown button's detach hook directly before the activity is torn down.
        sendAgainButton.onDetachedFromWindow();
        super.onDestroy();
    }
}
