/*
 * Shows the logged-in member's profile and lets the user change the avatar. Each time the screen
 * resumes it fetches the profile for the stored customer id, fills the labels, masks the phone
 * number, loads the avatar with Glide and writes authentication, company, member-type and deposit
 * state into UserSession. Every server reply comes back through onResponse, which picks a branch
 * by request code. An avatar change runs as a chain: permissions, action sheet, a gallery or
 * camera result in onActivityResult, decode and rotate, upload with a progress dialog (code 1212),
 * save the returned relative path (code 123), then fetch the profile again. Client settings are
 * fetched once, at creation.
 */
package com.dalribex.template.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.permission.manager.PermissionCallback;
import com.permission.manager.PermissionManager;
import com.dalribex.template.MyApplication;
import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.GetVersionBean;
import com.dalribex.template.bean.MemberUserInfoBean;
import com.dalribex.template.bean.StatusBean;
import com.dalribex.template.bean.UploaderImageBean;
import com.dalribex.template.model.GetVersionModel;
import com.dalribex.template.model.MemberManagermentModel;
import com.dalribex.template.model.SavePhotoModel;
import com.dalribex.template.model.UploadImageModel;
import com.dalribex.template.session.UserSession;
import com.dalribex.template.utils.TokenUtils;
import com.dalribex.template.utils.UriUtils;
import com.dalribex.template.widget.ImageActionSheet;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.gyf.barlibrary.ImmersionBar;

import commonlibrary.http.ResponseListener;
import commonlibrary.config.ApiConfig;
import commonlibrary.utils.CameraUtils;
import commonlibrary.volley.RequestMap;
import commonlibrary.volley.Response;
import commonlibrary.volley.UpLoaderParam;

import com.dalribex.template.utils.BitmapUtils;
import com.spi.library.util.Logger;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

/**
 * Receives its own view clicks, every model reply through ResponseListener, and upload byte counts
 * through LoadingListener.
 */
public class UserInfoActivity extends BaseActivity implements
        View.OnClickListener, ResponseListener, Response.LoadingListener {
    /**
     * Bound to the same view id as personPortraitView; this field gets the click listener, the
     * Glide image and the action-sheet anchor.
     */
    private CircleImageView photo;
    private CircleImageView personPortraitView;
    private TextView personInvitationText;
    /**
     * Bound to the same view id as memberNicknameText, so the masked phone number is written into
     * that nickname view.
     */
    private TextView phoneSecrecyText;
    /**
     * Same view id as ivVip; the profile branch changes visibility only through ivVip.
     */
    private ImageView vipIconView;
    private TextView bondText;
    /**
     * Same view id as tvNoUnpay.
     */
    private TextView phoneText;
    TextView tvNoAuthentication;
    ImageView ivVip;
    TextView tvNoUnpay;
    private TextView tvFaceRecognition;
    private TextView emailText;
    private TextView addressText;
    private TextView memberNicknameText;
    private TextView nicknameText;
    private LinearLayout personTokenLayout;
    private LinearLayout personBondLayout;
    private LinearLayout personSetInvoiceLayout;
    private LinearLayout ll_nickname;
    private Button test_login;
    private LinearLayout ll_address;
    private LinearLayout ll_email;
    private LinearLayout ll_face_recognition;
    private ImageView back;
    private TextView title;
    /**
     * Relative avatar path from the last profile, appended to ApiConfig.imageBaseUrl; the Glide
     * listener reads the field when the load finishes.
     */
    private String imagePath;
    private MemberUserInfoBean.DataEntity memberData;
    /**
     * Stays -1 until a profile reply arrives; the deposit row refuses to open while it is -1, and
     * 0 marks the deposit as unpaid.
     */
    private int memberType = -1;
    /**
     * Switched to false when a photo upload starts and never set back, so later profile reloads in
     * this activity show no network dialog.
     */
    private boolean showNetDialog = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this block comes first and
        // the ImmersionBar setup comes after the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 沉浸式状态栏
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_user_info);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 沉浸式状态栏
            ImmersionBar.with(UserInfoActivity.this).transparentStatusBar().transparentNavigationBar().init();

        }
        setToolbarVisibility(View.GONE);
        bindView(null);
        // Runs once per creation, whereas the profile reload runs on every onResume.
        requestVersion();
    }

    /**
     * Requests client settings. The reply is stored into UserSession in onResponse under
     * versionRequestCode.
     */
    private void requestVersion() {
        // No setShowNetDialog call here, so this request shows no progress dialog.
        RequestMap map = new RequestMap();
        map.put("clientType", "1");
        // The token is computed over the map before the "token" key is added, so the signed data
        // covers only clientType.
        String token = TokenUtils.getToken("/version/channelClient", map);
        map.put("token", token);
        // Nothing else is called on the model, so its constructor is what sends the request; the
        // reply reaches onResponse with versionRequestCode.
        GetVersionModel getVersionModel = new GetVersionModel(this, map, versionRequestCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the labels after returning from the edit, address,
        // authentication or login screens.
        refreshUserInfo();
    }

    /**
     * Loads the member profile. requestCode decides which branch of onResponse handles the
     * reply.
     */
    private void requestUserInfo(int requestCode) {
        RequestMap requestMap = new RequestMap();
        // False once an avatar upload has started.
        if (showNetDialog) {
            requestMap.setShowNetDialog(this);// 显示请求网络的进度条
        }
        String memberId = UserSession.getCustomerId();
        requestMap.put("id", memberId);
        // Signed over the id alone, before "token" is put into the map, in the same order as
        // requestVersion.
        String token = TokenUtils.getToken("/customer/findUser", requestMap);
        requestMap.put("token", token);
        new MemberManagermentModel(this, requestMap, requestCode);
    }

    @Override
    public void bindView(View v) {
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(UserInfoActivity.this);
        title = (TextView) findViewById(R.id.tv_title_top);
        title.setText(getString(R.string.text_personal_data));
        personPortraitView = (CircleImageView) findViewById(R.id.iv_member_management_portrait);
        vipIconView = (ImageView) findViewById(R.id.iv_vip);
        memberNicknameText = (TextView) findViewById(R.id.tv_member_management_nickname);
        personTokenLayout = (LinearLayout) findViewById(R.id.ll_userinfo_token);
        tvNoAuthentication = (TextView) findViewById(R.id.tv_no_authentication);
        personTokenLayout.setOnClickListener(UserInfoActivity.this);
        personBondLayout = (LinearLayout) findViewById(R.id.ll_userinfo_bond);
        bondText = (TextView) findViewById(R.id.tv_no_unpay);
        personBondLayout.setOnClickListener(UserInfoActivity.this);
        personSetInvoiceLayout = (LinearLayout) findViewById(R.id.ll_userinfo_invoice);
        personSetInvoiceLayout.setOnClickListener(UserInfoActivity.this);
        // Same id as personPortraitView.
        photo = (CircleImageView) findViewById(R.id.iv_member_management_portrait);
        photo.setOnClickListener(UserInfoActivity.this);
        personInvitationText = (TextView) findViewById(R.id.tv_member_management_invitationcode);
        phoneSecrecyText = (TextView) findViewById(R.id.tv_member_management_nickname);
        ivVip = (ImageView) findViewById(R.id.iv_vip);
        // Same view as bondText; its text is read back on the next profile reply.
        tvNoUnpay = (TextView) findViewById(R.id.tv_no_unpay);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        tvFaceRecognition = (TextView) findViewById(R.id.tv_face_recognition);
        emailText = (TextView) findViewById(R.id.tv_email);
        addressText = (TextView) findViewById(R.id.tv_address);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        ll_nickname = (LinearLayout) findViewById(R.id.ll_nickname);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        ll_email = (LinearLayout) findViewById(R.id.ll_email);
        ll_face_recognition = (LinearLayout) findViewById(R.id.ll_face_recognition);
        ll_nickname.setOnClickListener(UserInfoActivity.this);
        ll_address.setOnClickListener(UserInfoActivity.this);
        ll_email.setOnClickListener(UserInfoActivity.this);
        ll_face_recognition.setOnClickListener(UserInfoActivity.this);

        // Opens the login screen directly.
        test_login = (Button) findViewById(R.id.test_login);
        test_login.setOnClickListener(this);

        tvNoAuthentication.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by reference against the bound fields; views with no branch do
        // nothing.
        if (v == back) {
            finish();
        } else if (v == personTokenLayout) {// 进入验证实名认证界面
            openPage(UserInfoTokenActivity.class);
        } else if (v == personBondLayout) {//进入查看保证金界面
            // Blocks navigation until a profile reply has set memberType.
            if (memberType == -1) {
                showToast("还未获取到保证金状态");
            } else {
                Intent intent = new Intent(this, BondActivity.class);
                // Passed as a string, for example 0 becomes "0".
                intent.putExtra("memberType", memberType + "");
                Logger.d("tttt", "保证金" + memberType);
                // If BondActivity is already in the task, the activities above it are closed
                // instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

        } else if (v == personSetInvoiceLayout) {//进入设置发票抬头界面
            openPage(InvoiceActivity2.class);
        } else if (v == photo) {
            // onGranted runs only when the whole set is granted. A single refusal goes to
            // onDenied, and the avatar sheet is not shown.
            PermissionManager.getInstance().requestPermissions(this, new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            }, new PermissionCallback() {
                @Override
                public void onGranted() {
                    // A new sheet is built on each grant and kept in imageActionSheet, which
                    // avatarSheetListener dismisses.
                    imageActionSheet = new ImageActionSheet(UserInfoActivity.this, avatarSheetListener);
                    imageActionSheet.showAtLocation(photo, Gravity.BOTTOM, 0, 0);
                }

                @Override
                public void onDenied(String permission) {
                    showToast("拒绝权限可能导致部分功能无法使用");
                }
            });

        } else if (v == ll_nickname) {
            Intent intent = new Intent(UserInfoActivity.this, EditNicknameActivity.class);
            intent.putExtra("type", "nickname");
            // Request code 1001 makes onActivityResult write the returned "result" extra into
            // nicknameText.
            startActivityForResult(intent, 1001);
        } else if (v == ll_address) {
            openPage(MailingAddressActivity.class);
        } else if (v == ll_email) {
            Intent intent = new Intent(UserInfoActivity.this, EditNicknameActivity.class);
            intent.putExtra("type", "email");
            // Request code 1002 sends the returned "result" extra to emailText.
            startActivityForResult(intent, 1002);
        } else if (v == ll_face_recognition) {
            openPage(FaceRecognitionActivity.class);
        } else if (v == test_login) {
            openPage(LoginNewActivity.class);
        } else if (v == tvNoAuthentication) {
            openPage(UserInfoTokenActivity.class);
        }
    }

    /**
     * Set in onGranted before the sheet is shown; avatarSheetListener depends on it being non-null
     * when a sheet item is clicked.
     */
    private ImageActionSheet imageActionSheet;

    /**
     * The avatar sheet: the gallery answers request 1, the camera (writing to the CameraUtils
     * cache path) request 2, and onActivityResult uploads either photo.
     */
    private final View.OnClickListener avatarSheetListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The sheet is dismissed before either picker starts.
            imageActionSheet.dismiss();
            if (v.getId() == R.id.tv_take_image) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
            } else if (v.getId() == R.id.tv_take_photo) {
                File photoFile = new File(CameraUtils.getCachePath());
                Uri photoUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(UserInfoActivity.this,
                        getPackageName() + ".fileprovider", photoFile) : Uri.fromFile(photoFile);
                // With EXTRA_OUTPUT the camera writes the full image to that URI, so case 2 reads
                // the cache path rather than the returned intent.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photoUri), 2);
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the results is what lets PermissionManager run onGranted or onDenied.
        PermissionManager.getInstance().handleResult(permissions, grantResults);
    }

    @Override
    public void onResponse(Object obj, int requestCode) {
        // Runs on every reply, which also closes the "保存头像..." loading shown in the upload branch.
        dismissLoading();

        // The layout id serves as the request code for profile fetches.
        if (requestCode == R.layout.activity_user_info) {// 用户信息
            MemberUserInfoBean userInfoBean = (MemberUserInfoBean) obj;
            // Only code "10000" is handled; any other code leaves the screen and session
            // unchanged.
            if (userInfoBean.getCode().equals("10000")) {
                memberData = userInfoBean.getData();
                imagePath = memberData.getImgpath();
                String invitationcode = memberData.getInvitationcode();
                String mobile = memberData.getMobile();
                String identityapprove = memberData.getIdentityapprove();
                memberType = memberData.getMemberType();
                // String concatenation turns the company flag into text, for example 1 becomes
                // "1".
                String isCompany = "" + memberData.getIsCompany();
                // Same getter as identityapprove; both names hold the same value.
                String approveStatus = memberData.getIdentityapprove();
                String account = memberData.getAccount();
                //是否认证:0 未认证、1 已认证、2 未通过（重新认证）
                if (approveStatus.equals("0")) {
                    ivVip.setVisibility(View.GONE);
                    UserSession.setDepositState("0");
                } else if (approveStatus.equals("1")) {
                    if (isCompany.equals("1")) {//如果是企业用户
                        ivVip.setVisibility(View.GONE);
                        UserSession.setDepositState("1");
                    } else {//不是企业用户
                        ivVip.setVisibility(View.VISIBLE);
                    }

                    // Reads the deposit label written by the previous reply, so on the first load
                    // it still holds the layout's default text.
                    if (tvNoUnpay.getText().toString().equals("已交纳")) {
                        UserSession.setDepositState("1");
                    } else {
                        UserSession.setDepositState("0");
                    }

                } else if (approveStatus.equals("2")) {
                    ivVip.setVisibility(View.VISIBLE);
                    UserSession.setDepositState("0");
                } else if (approveStatus.equals("3")) {
                    ivVip.setVisibility(View.VISIBLE);
                    UserSession.setDepositState("0");
                }

                //保存所有需要的数据
                UserSession.setIsCompany(isCompany);
                // Written again further down when identityapprove is non-empty.
                UserSession.setIdentityApprove(approveStatus);
                UserSession.setMemberType(memberType);

                // The application context keeps the load from being tied to this activity; the
                // bitmap is resized to 200x200.
                Glide.with(getApplicationContext())
                        .load(ApiConfig.imageBaseUrl + imagePath)
                        .asBitmap()
                        .override(200, 200)
                        .placeholder(R.drawable.icon_head_person)
                        .error(R.drawable.icon_head_person)
                        .dontAnimate()
                        .listener(new RequestListener<String, Bitmap>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                // On failure the stored head URL is the base URL alone, with no
                                // image path.
                                MyApplication.headImageUrl = ApiConfig.imageBaseUrl;
                                UserSession.setHeadImageUrl(ApiConfig.imageBaseUrl);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                // imagePath is read when the load completes, so a newer profile
                                // reply could have changed it by then.
                                MyApplication.headImageUrl = ApiConfig.imageBaseUrl + imagePath;
                                UserSession.setHeadImageUrl(ApiConfig.imageBaseUrl + imagePath);
                                // Returning false lets Glide still put the resource, or the error
                                // drawable, into the view.
                                return false;
                            }
                        }).into(photo);

                Logger.d("eeee", "头像路径" + imagePath);

                if (!TextUtils.isEmpty(invitationcode)) {
                    personInvitationText.setText("邀请码：" + invitationcode);
                }

                if (isNotEmpty(mobile)) {
                    // Keeps characters 0–2 and 7–10 and needs at least 11 characters; for example
                    // "12345678901" becomes "123****8901".
                    String s = mobile.substring(0, 3) + "****" + mobile.substring(7, 11);
                    phoneSecrecyText.setText(s);
                    phoneText.setText(s);
                } else {
                    // Falls back to the session's mobile and updates only phoneSecrecyText,
                    // leaving phoneText as it was.
                    String sessionMobile = UserSession.getMobile();
                    if (isNotEmpty(sessionMobile)) {
                        String s = sessionMobile.substring(0, 3) + "****" + sessionMobile.substring(7, 11);
                        phoneSecrecyText.setText(s);
                    }
                }

                if (isNotEmpty(identityapprove)) {
                    UserSession.setIdentityApprove(identityapprove);
                    //设置认证状态
                    personTokenLayout.setClickable(true);
                    if (identityapprove.equals("0")) {
                        tvNoAuthentication.setText("未认证");
                        MyApplication.authenticated = false;
                        UserSession.setDepositState("0");
                    } else if (identityapprove.equals("1")) {
                        tvNoAuthentication.setText("已认证");
                        MyApplication.authenticated = true;
                        if (tvNoUnpay.getText().toString().equals("已交纳")) {
                            UserSession.setDepositState("1");
                        } else {
                            UserSession.setDepositState("0");
                        }
                    } else if (identityapprove.equals("2")) {
                        tvNoAuthentication.setText("未通过（请重新认证）");
                        MyApplication.authenticated = false;
                        UserSession.setDepositState("0");
                    } else {
                        // Any other value, including "3", shows "认证中" and counts as authenticated.
                        tvNoAuthentication.setText("认证中");
                        MyApplication.authenticated = true;
                        UserSession.setDepositState("0");
                    }

                    Logger.d("eeee", "++==" + identityapprove);
                }

                // This block always runs last and overwrites every earlier setDepositState call.
                // The stored status ends as "1" only when memberType is not 0 and the
                // authentication label reads "已认证".
                if (memberType == 0) {//没交保证金
                    tvNoUnpay.setText(R.string.text_unpay);
                    UserSession.setDepositState("0");
                } else {
                    // Any nonzero memberType shows the paid label; that label is what the approval
                    // branches above read on the next reply.
                    tvNoUnpay.setText(R.string.text_unpay_aready);
                    if (tvNoAuthentication.getText().toString().equals("已认证")) {
                        UserSession.setDepositState("1");
                    } else {
                        UserSession.setDepositState("0");
                    }
                }
            }
        } else if (requestCode == 1212) {//上传头像
            UploaderImageBean imageBean = (UploaderImageBean) obj;
            if (imageBean.getCode().equals("10000")) {
                // Closed by dismissLoading when the save reply (code 123) arrives.
                showLoading(this, true, "保存头像...");
                // Kept in a field because the code 123 branch checks it after the save.
                uploadImagePath = imageBean.getData().getRelativePath();

                if (isNotEmpty(uploadImagePath)) {
                    RequestMap requestMap = new RequestMap();
                    String memberId = UserSession.getCustomerId();
                    requestMap.put("id", memberId);
                    // The server key here is "Imgpath", with a capital I.
                    requestMap.put("Imgpath", uploadImagePath);
                    String token = TokenUtils.getToken("/customer/saveHeadImg", requestMap);
                    requestMap.put("token", token);
                    // The save reply comes back with request code 123.
                    new SavePhotoModel(this, requestMap, 123);
                }
            }
        } else if (requestCode == 123) {// 返回保存头像成功
            StatusBean statusBean = (StatusBean) obj;
            if (statusBean.getCode().equals("10000")) {
                if (isNotEmpty(uploadImagePath)) {
                    // Because showNetDialog is false by now, this reload shows no network dialog.
                    refreshUserInfo();//保存成功后重新访问接口刷新头像
                }
            }
        } else if (requestCode == versionRequestCode) {
            GetVersionBean versionBean = (GetVersionBean) obj;
            // Written as "10000".equals so that a null code fails the test instead of throwing.
            if ("10000".equals(versionBean.getCode())) {
                UserSession.saveClientSettings(versionBean);
                Logger.d("eeee", "保存数据成功");

            }
        }
    }

    private void refreshUserInfo() {
        String memberId = UserSession.getCustomerId();
        // A customer id of "-1" counts as logged out, and the login screen opens instead. Since this
        // runs from onResume, that repeats each time the screen returns while still logged out.
        if (!memberId.equals("-1")) {//登录成功状态
            // The layout id is the request code that onResponse matches for the profile.
            requestUserInfo(R.layout.activity_user_info);
        } else {//跳转到登录界面
            openPage(LoginNewActivity.class);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, //
                                    Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1: {//来自头像选择照片
                    resolveImageUri(data);
                    Uri dataUri = UriUtils.getPhotoUri(data, this);
                    if (dataUri == null) {
                        return;
                    }
                    Cursor cursor = null;
                    String filePath = null;// 获取图片的绝对路径
                    // The activity manages a cursor from managedQuery, which is why it is not
                    // closed here.
                    cursor = managedQuery(dataUri, new String[]{MediaStore.Images.Media.DATA},
                            null, null, null);
                    if (cursor == null) {
                        showToast("获取照片失败，请重新尝试");
                        return;
                    }
                    // Throws if the DATA column is absent from the result.
                    int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    // Only the first row is read.
                    cursor.moveToFirst();
                    filePath = cursor.getString(index);
                    if (!isNotEmpty(filePath)) {
                        showToast("获取照片失败，请重新尝试");
                        return;
                    }
                    // 将原图根据需求转换为bitmap到内存中
                    Bitmap originBitmap = BitmapUtils.decodeFile(filePath);
                    // A nonzero rotation redraws the bitmap upright before saving.
                    int rotation = BitmapUtils.getRotation(filePath);
                    if (rotation != 0) {// 不为0时旋转
                        originBitmap = BitmapUtils.rotate(originBitmap, rotation);
                    }
                    if (originBitmap == null) {
                        showToast("获取照片失败，请重新尝试");
                        return;
                    }

                    // The upload sends this saved copy, not the chosen original.
                    File bitmapFile = BitmapUtils.saveToFile(originBitmap);
                    if (bitmapFile.exists()) {
                        showNetDialog = false;
                        uploadAvatar(bitmapFile);//上传头像
                    }
                    // Safe to recycle here because the upload works from the saved file, not from
                    // this bitmap.
                    originBitmap.recycle();
                }
                break;
                case 2:
                    // The camera wrote to this path through EXTRA_OUTPUT.
                    String filepath = CameraUtils.getCachePath();
                    // 将原图根据需求转换为bitmap到内存中
                    Bitmap originBitmap = BitmapUtils.decodeFile(filepath);
                    int rotation = BitmapUtils.getRotation(filepath);
                    if (originBitmap != null) {
                        if (rotation != 0) {// 不为0时旋转
                            originBitmap = BitmapUtils.rotate(originBitmap,
                                    rotation);
                        }
                        File bitmapFile = BitmapUtils.saveToFile(originBitmap);
                        // Unlike case 1, a null file is checked before exists().
                        if (bitmapFile != null && bitmapFile.exists()) {
                            showNetDialog = false;
                            uploadAvatar(bitmapFile);//上传头像
                        } else {
                            showToast("获取照片失败，请重新尝试");
                        }
                        originBitmap.recycle();
                    } else {
                        showToast("获取照片失败，请重新尝试");
                    }

                    break;
                case 1001://Nickname
                    if (data != null) {
                        nicknameText.setText(data.getStringExtra("result"));
                    }
                    break;
                case 1002://Email
                    if (data != null) {
                        emailText.setText(data.getStringExtra("result"));
                    }
                    break;
            }
        }
    }

    public Uri resolveImageUri(Intent data) {
        Uri uri = data.getData();
        String dataType = data.getType();
        if (uri.getScheme().equals("file") && dataType != null && dataType.contains("image/")) {
            String path = uri.getEncodedPath();
            if (path != null) {
                String decodedPath = Uri.decode(path);
                // 将file://形式的uri转换为content形式
                ContentResolver cr = this.getContentResolver();
                // Builds the selection "(_data=?)", with the path passed as a bound argument
                // rather than spliced into the text.
                StringBuffer buff = new StringBuffer();
                buff.append("("
                        + MediaStore.Images.ImageColumns.DATA + "=")
                        .append("?" + ")");
                Cursor cur = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID},
                        buff.toString(), new String[]{decodedPath}, null);
                // 0 stands for "no row found"; when several rows match, the loop leaves the id of
                // the last one.
                int index = 0;
                int dataIdx = 0;
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    dataIdx = cur
                            .getColumnIndex(MediaStore.Images.ImageColumns._ID);
                    index = cur.getInt(dataIdx);
                    cur.moveToNext();
                }
                cur.close();
                if (index == 0) {
                    // do nothing
                } else {
                    Uri u = Uri.parse("content://media/external/images/media/"
                            + index);
                    if (null != u) {
                        uri = u;
                    }
                }
            }
        }
        return uri;
    }

    private ProgressDialog uploadDialog;
    private String uploadImagePath;

    private void uploadAvatar(File file) {
        // A new dialog on each upload replaces the field, and the progress handler updates only
        // the newest one.
        uploadDialog = new ProgressDialog(this);
        // 创建ProgressDialog对象
        uploadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // 设置进度条风格为水平进度条
        uploadDialog.setMessage("正在上传图片...");
        uploadDialog.setProgress(0);
        // The 0–100 range matches the percentages computed in onLoading.
        uploadDialog.setMax(100);
        uploadDialog.setCancelable(true);// 设置是否可以通过点击Back键取消
        uploadDialog.show();// 让ProgressDialog显示

        UpLoaderParam param = new UpLoaderParam();
        // Registers this activity, so the upload's byte counts arrive in onLoading.
        param.setLoadingListener(this);
        param.setIsAes(false);
        // The file is sent under the form field "Filedata".
        param.put("Filedata", file);
        // The reply arrives in onResponse with code 1212.
        new UploadImageModel(this, param, 1212);
    }

    @Override
    public void onLoading(long total, long current) {
        // Each callback starts its own thread, which waits one second before posting the
        // percentage.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Long arithmetic before the cast; for example current 512 of total 2048 gives 25.
                int progress = (int) (current * 100 / total);
                sendUploadProgress(progress, progressHandler);
            }

            ;
        }.start();
    }

    /**
     * 100 sends what 1515, which closes the dialog; 1 to 99 sends 1233, which sets progress; 0 or
     * less sends nothing.
     */
    public void sendUploadProgress(int progress, Handler handler) {
        Message msg;
        if (progress == 100) {
            msg = Message.obtain();
            msg.obj = progress;
            msg.what = 1515;
            handler.sendMessage(msg);
        } else if (progress > 0) {// 加载中，更新进度
            msg = Message.obtain();
            msg.obj = progress;
            msg.what = 1233;
            handler.sendMessage(msg);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * dialog updates run there rather than on the sleeping threads.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1233:
                    int progress = (Integer) msg.obj;
                    uploadDialog.setProgress(progress);
                    break;
                case 1515:
                    uploadDialog.dismiss();
                    break;
            }
        }

        ;
    };
    /**
     * This must differ from the other request codes handled in onResponse: 1212, 123 and the
     * layout id.
     */
    private final int versionRequestCode = 1111;
}
