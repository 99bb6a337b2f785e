/*
 * Shows and toggles face login for the current user. onCreate sends two requests, one for the
 * verification token and ticket and one for the stored switch state, and their responses come back
 * through onResponse, routed by integer tag. Those responses fill faceToken, mTicketId and
 * isSwitchOpen, and updataIcon repaints the switch from isSwitchOpen. Tapping the switch while it
 * is on sends a disable request; while it is off and a token is held, it runs RPSDK verification,
 * and a pass submits the ticket through startAuthen. Each request method and audit outcome also
 * writes the static isFaceOpen flag on the application classes.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.security.rp.RPSDK;
import com.dalribex.template.MyApplication;
import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.GetFaceStateBean;
import com.dalribex.template.bean.LoginFaceBean;
import com.dalribex.template.bean.UpdataFaceBean;
import com.dalribex.template.model.FaceAuthenticationModel;
import com.dalribex.template.model.GetFaceState;
import com.dalribex.template.model.SetFaceState;
import com.dalribex.template.model.UpdateFaceModel;
import com.dalribex.template.session.UserSession;
import com.dalribex.template.utils.PreferenceUtils;

import commonlibrary.application.BaseApplication;
import commonlibrary.http.ResponseListener;

public class FaceRecognitionActivity extends BaseActivity implements View.OnClickListener,ResponseListener {
    private ImageView backImg;
    private ImageView openFaceSwitch;
    private TextView title_top;
    private TextView title_right;
    private TextView tv_title;

    /**
     * mTicketId and faceToken stay null until the response tagged tokenRequestCode arrives from
     * requestFaceToken. Turning the switch on relies on both.
     */
    private String mTicketId;
    /**
     * tokenRequestCode, enableRequestCode and faceStateRequestCode are response tags routed in
     * onResponse. They must stay distinct from each other and from the R.id values also used as
     * tags.
     */
    private int tokenRequestCode = 2;
    private String faceToken;
    /**
     * Mirrors the state reported by the server; a tap never changes it, only a successful state,
     * enable or disable response does.
     */
    private boolean isSwitchOpen;
    private int enableRequestCode = 3;
    private int faceStateRequestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_recognition);
        setTitleBarVisibility(View.GONE);
        // Both requests go out before bindView; isSwitchOpen starts false, so bindView first draws
        // the switch as off until a state response repaints it.
        requestFaceToken();
        requestFaceState();
        // The request methods set isFaceOpen to true, and this resets it to false once both
        // requests are issued.
        BaseApplication.isFaceOpen = false;
        bindView(null);
    }

    /**
     * 查询当前人脸识别开关状态
     */
    public void requestFaceState() {
        // Sends only the customer id, unencrypted; the reply is tagged faceStateRequestCode and
        // handled in the last branch of onResponse.
        BaseApplication.isFaceOpen=true;
        commonlibrary.volley.RequestMap param = new commonlibrary.volley.RequestMap();
        param.setIsAes(false);
        param.put("userId", UserSession.getCustomerId());
        new GetFaceState(FaceRecognitionActivity.this, param, faceStateRequestCode);
    }

    /**
     * 关闭人脸识别
     */
    private void turnFaceOff() {
        MyApplication.isFaceOpen=true;
        commonlibrary.volley.RequestMap param = new commonlibrary.volley.RequestMap();
        param.put("userId", UserSession.getCustomerId());
        param.put("isEnable","0");
        // The layout id of the switch doubles as the response tag, so the reply lands in the
        // sw_open_log branch; unlike the other requests here, setIsAes(false) is not called, so
        // the RequestMap default applies.
        new SetFaceState(FaceRecognitionActivity.this, param, R.id.sw_open_log);
    }
    @Override
    public void bindView(View view) {
        backImg = (ImageView) findViewById(R.id.iv_back);
        openFaceSwitch = (ImageView) findViewById(R.id.sw_open_log);
        title_top = (TextView) findViewById(R.id.tv_title_top);
        title_right = (TextView) findViewById(R.id.tv_title_right);
        tv_title = (TextView) findViewById(R.id.tv_choice_address);
        backImg.setOnClickListener(this);
        openFaceSwitch.setOnClickListener(this);
        title_right.setOnClickListener(this);
        title_top.setText("人脸识别");
        updataIcon();

    }

    @Override
    public void onClick(View v) {
        if (v == backImg) {
            finish();
        } else if (v == openFaceSwitch) {
            if (isSwitchOpen) {
                // The stored preference becomes "0" as soon as the disable request is sent, while
                // the icon waits for the success response.
                PreferenceUtils.getInstance().putString("FACE_STATE", "0");
                turnFaceOff();
                BaseApplication.isFaceOpen=false;
            } else if (faceToken != null) {
                // Turning on first needs the RPSDK check to pass with the faceToken from
                // requestFaceToken.
                // Only AUDIT_PASS submits the ticket; every other outcome leaves the switch off.
                RPSDK.start(faceToken, FaceRecognitionActivity.this, new RPSDK.RPCompletedListener() {

                    @Override
                    public void onAuditResult(RPSDK.AUDIT audit) {
                        // Only the pass and fail outcomes reset isFaceOpen; in-audit, not-audited
                        // and exception outcomes change nothing.
                        if (audit == RPSDK.AUDIT.AUDIT_PASS) {
                            startAuthen();
                            BaseApplication.isFaceOpen=false;
                        } else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {
                            BaseApplication.isFaceOpen=false;
                        } else if (audit == RPSDK.AUDIT.AUDIT_IN_AUDIT) {
                        } else if (audit == RPSDK.AUDIT.AUDIT_NOT) {
                        } else if (audit == RPSDK.AUDIT.AUDIT_EXCEPTION) {
                        }
                    }
                });
            }
        }
    }

    /**
     * 提交认证票据，开启人脸识别
     */
    public void startAuthen() {
        // Sends the mTicketId received with the token; success comes back under enableRequestCode
        // and turns the switch on.
        BaseApplication.isFaceOpen=true;
        commonlibrary.volley.RequestMap param = new commonlibrary.volley.RequestMap();
        param.setIsAes(false);
        param.put("userId", UserSession.getCustomerId());
        param.put("ticketId", mTicketId);
        new UpdateFaceModel(FaceRecognitionActivity.this, param, enableRequestCode);
    }


    public void updataIcon() {
        // Reads only isSwitchOpen and must run after bindView, because openFaceSwitch is assigned
        // there.
        if (isSwitchOpen) {
            openFaceSwitch.setImageDrawable(getResources().getDrawable(R.drawable.switch_open_face));
        } else {
            openFaceSwitch.setImageDrawable(getResources().getDrawable(R.drawable.switch_close_face));
        }
    }

    @Override
    public void onResponse(Object response, int tag) {
        if (tag == R.id.tv_face_recognition) {
            GetFaceStateBean faceStateBean= (GetFaceStateBean) response;
            if (faceStateBean!=null) {
                // Requires result "1" and non-null rows; any isEnable other than "1", including
                // null, counts as off.
                if (faceStateBean.getResult().equals("1")) {
                    if (faceStateBean.getRows()!=null) {
                        if ("1".equals(faceStateBean.getRows().getIsEnable())) {
                            isSwitchOpen=true;
                        }else {
                            isSwitchOpen=false;
                        }
                        updataIcon();
                    }
                }
            }

        }else if (tag==R.id.sw_open_log) {
            GetFaceStateBean faceStateBean= (GetFaceStateBean) response;
            if ("1".equals(faceStateBean.getResult())) {
                // This tag is sent only by turnFaceOff, which turns face login off, so a success
                // leaves it off, however often the switch was tapped.
                isSwitchOpen=false;
                updataIcon();
            }

        }else if (tag==tokenRequestCode) {
            LoginFaceBean loginFaceBean= (LoginFaceBean) response;
            // A later token response overwrites both values, and the next tap and startAuthen use
            // whatever is held then.
            faceToken = loginFaceBean.getRows().getToken();
            mTicketId = loginFaceBean.getRows().getTicketId();

        }else if (tag==enableRequestCode) {
            UpdataFaceBean updataFaceBean= (UpdataFaceBean) response;
            // Only result "1" turns the switch on; any other result leaves the icon unchanged.
            if ("1".equals(updataFaceBean.getResult())){
                isSwitchOpen = true;
                updataIcon();
            }

        }else if (tag == faceStateRequestCode) {
            GetFaceStateBean stateBean = (GetFaceStateBean) response;
            if (stateBean.getRows() != null && stateBean.getRows().getIsEnable() != null) {
                // Any value other than "1" or "0" keeps the previous isSwitchOpen but still
                // repaints; null rows or a null isEnable skip the repaint.
                switch (stateBean.getRows().getIsEnable()) {
                    case "1":
                        isSwitchOpen = true;
                        break;
                    case "0":
                        isSwitchOpen = false;
                        break;
                }
                updataIcon();
            }

        }

    }

    /**
     * 获取实人认证所需的 token 与 ticketId
     */
    private void requestFaceToken() {
        // Sends only the customer id, unencrypted; the reply carries the token and ticket under
        // tokenRequestCode.
        BaseApplication.isFaceOpen=true;
        commonlibrary.volley.RequestMap param = new commonlibrary.volley.RequestMap();
        param.setIsAes(false);
        param.put("userId", UserSession.getCustomerId());
        new FaceAuthenticationModel(FaceRecognitionActivity.this, param, tokenRequestCode);
    }
}
