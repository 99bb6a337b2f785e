/*
 * Shows the user's invitation code, and either shares an invite link through the share helper or
 * copies the code to the clipboard. Binding the views sends a request for the invite data.
 * onResponse stores the reply in inviteData, shows the code and starts a background download of
 * the logo into logoBitmap. A click checks the network, the WeChat client and inviteData; it may
 * then start a second thread that builds a compressed thumbnail into shareThumb and posts a
 * message to handler, before sharing or copying. onActivityResult passes activity results to the
 * Tencent SDK together with the current share action.
 */
package com.dalribex.template.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.InviteFriendsBean;
import com.dalribex.template.model.InviteFriendsModel;
import com.dalribex.template.session.UserSession;
import com.dalribex.template.share.ShareContent;
import com.dalribex.template.share.ShareUtils;
import com.dalribex.template.utils.TokenUtils;
import com.spi.library.Config;
import com.spi.library.util.Logger;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import commonlibrary.config.ApiConfig;
import commonlibrary.http.ResponseListener;
import commonlibrary.volley.RequestMap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 邀请好友activity
 */
public class InviteFriendsActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    public static final String TAG = InviteFriendsActivity.class.getSimpleName();

    /**
     * JPEG bytes of the logo thumbnail, built on a worker thread after a click and cleared in
     * onDestroy; null or empty means it has not been built yet.
     */
    public byte[] shareThumb;
    private TextView titleView;
    private ImageView backButton;
    private TextView invitationCodeView;
    private RelativeLayout titleBar;
    private IWXAPI wxApi;
    /**
     * Set only from a reply with code 10000 and non-null data; clicks are refused while it is null
     * or lacks the invitation code or the H5 URL.
     */
    private InviteFriendsBean.DataBean inviteData;
    private Button inviteButton;
    private TextView copyButton;
    /**
     * Filled by the download thread started in onResponse; it stays null until that thread
     * finishes, or if decoding fails, and the share then goes out without a bitmap.
     */
    private Bitmap logoBitmap;
    private String logoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        bindView(null);
        setToolbarVisibility(View.GONE);
        wxApi = WXAPIFactory.createWXAPI(this, Config.WX_APP_ID);
    }

    @Override
    public void bindView(View view) {
        titleView = (TextView) findViewById(R.id.tv_title_top);
        invitationCodeView = (TextView) findViewById(R.id.tvCode);
        titleBar = (RelativeLayout) findViewById(R.id.title_bg);

        titleView.setText(R.string.invite_friends);
        titleView.setTextColor(getResources().getColor(R.color.white));
        titleBar.setBackgroundColor(Color.parseColor("#2E88FF"));
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setImageResource(R.drawable.icon_left_white_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        inviteButton = (Button) findViewById(R.id.btn_invite);
        copyButton = (TextView) findViewById(R.id.btn_copy);
        inviteButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);

        // Loading starts from bindView, so each call to bindView sends a new request.
        loadInviteInfo();
    }

    public void loadInviteInfo() {
        RequestMap inviteFriendsRqstMap = new RequestMap();
        inviteFriendsRqstMap.setShowNetDialog(this);
        inviteFriendsRqstMap.put("customerId", UserSession.getCustomerId());
        // The token is computed from the map while it holds only customerId, and is then added to
        // the map.
        String token = TokenUtils.getToken("/customer/inviteFriends", inviteFriendsRqstMap);
        inviteFriendsRqstMap.put("token", token);
        // The code view's id tags this request so that onResponse can recognise the reply.
        new InviteFriendsModel(this, inviteFriendsRqstMap, R.id.tvCode);
    }

    @Override
    public void onResponse(final Object obj, int id) {

        if (id == R.id.tvCode) {
            // The dialog is dismissed before any check, so it closes even when the reply is null
            // or its code is not 10000.
            dismissNetDialog();
            InviteFriendsBean inviteFriendsBean = (InviteFriendsBean) obj;
            if (inviteFriendsBean != null) {
                if (inviteFriendsBean.getCode().equals("10000")) {
                    inviteData = inviteFriendsBean.getData();
                    if (inviteData != null) {
                        String content = inviteData.getContent();
                        if (!TextUtils.isEmpty(content) && !"null".equals(content.toLowerCase())) {
                        }
                        invitationCodeView.setText(inviteData.getInvocationCode());
                        if (!TextUtils.isEmpty(inviteData.getInviteLogoImgUrl())) {
                            // The relative image path is joined to imageBaseUrl with a slash;
                            // logoUrl is a field, and the thread reads it at the moment it runs.
                            logoUrl = ApiConfig.imageBaseUrl + "/" + inviteData.getInviteLogoImgUrl();
                            // The download runs off the main thread because Android does not allow
                            // network access on it; try-with-resources closes the stream, and a
                            // failure is only logged, leaving logoBitmap unchanged.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try (InputStream in = new URL(logoUrl).openStream()) {
                                        logoBitmap = BitmapFactory.decodeStream(in);
                                    } catch (Exception e) {
                                        Logger.log(TAG, "load icon fail. " + logoUrl);
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                        Logger.log(TAG, "loadNetData. logoImgUrl=" + inviteData.getInviteLogoImgUrl() + ", h5Url=" + inviteData.getH5Url());
                    }
                }
            }
        }
    }

    @Override
    public void onClick(final View view) {
        // The checks run in this order and each failure ends the click with a toast: network,
        // WeChat client, then invitation code and H5 URL present.
        if (!isNetworkConnected(getApplication())) {
            showToastRes(R.string.toast_net_error);
        } else {
            if (!wxApi.isWXAppInstalled()) {
                showToast("未安装微信客户端");
                return;
            }
            if (inviteData == null || (TextUtils.isEmpty(inviteData.getInvocationCode()) || TextUtils.isEmpty(inviteData.getH5Url()))) {
                showToastRes(R.string.prompt_param_error);
                return;
            }
            if (!TextUtils.isEmpty(inviteData.getInviteLogoImgUrl())) {
                final String logoImageUrl = ApiConfig.imageBaseUrl + "/" + inviteData.getInviteLogoImgUrl();
                // The thumbnail thread starts only while shareThumb holds no bytes; once it has
                // been built, later clicks skip the download.
                if (shareThumb == null || shareThumb.length <= 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // A message with what set to 1; arg1 becomes 1 only after the
                            // thumbnail is built, and arg2 carries the clicked view's id.
                            Message msg = handler.obtainMessage(1);
                            Bitmap bitmap = null;
                            try (InputStream in = new URL(logoImageUrl).openStream()) {
                                bitmap = BitmapFactory.decodeStream(in);
                                // Targets 32 * 1024 = 32768 bytes; passing false leaves the
                                // decoded bitmap to the finally block below, which recycles it.
                                shareThumb = compressBitmap(bitmap, 32 * 1024, false);
                                msg.arg1 = 1;
                            } catch (Exception e) {
                                Logger.log(TAG, "load icon fail. " + logoImageUrl);
                                e.printStackTrace();
                            } finally {
                                if (bitmap != null) {
                                    try {
                                        bitmap.recycle();
                                        bitmap = null;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            msg.arg2 = view.getId();
                            handler.sendMessage(msg);
                        }
                    }).start();
                }
                // The share or copy runs straight away on the main thread without waiting for the
                // thumbnail thread; the share includes logoBitmap only if the onResponse download
                // has already finished.
                if (view == inviteButton) {
                    if (inviteData != null && (!TextUtils.isEmpty(inviteData.getInvocationCode()) && !TextUtils.isEmpty(inviteData.getH5Url()))) {
                        ShareContent shareContent = new ShareContent();
                        shareContent.setTitle(inviteData.getInviteTitle());
                        shareContent.setContent(inviteData.getInviteContent());
                        shareContent.setTargetUrl(inviteData.getH5Url());
                        if (!TextUtils.isEmpty(logoImageUrl)) {
                            shareContent.setImageUrl(logoImageUrl);
                        }
                        if (logoBitmap != null) {
                            shareContent.setImageBitmap(logoBitmap);
                        }

                        ShareUtils.INSTANCE.init(this, shareContent).share();

                    } else {
                        showToastRes(R.string.prompt_param_error);
                    }
                } else if (view == copyButton) {
                    copyInvitationCode();
                }
            }
        }

    }

    /**
     * Copies whatever the code view shows; when that text is empty, nothing is copied and no toast
     * appears.
     */
    private void copyInvitationCode() {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        if (!TextUtils.isEmpty(invitationCodeView.getText())) {
            cm.setText(invitationCodeView.getText());
            showToast("复制成功");
        }
    }

    /**
     * Scales the bitmap to 150 px wide, keeping its aspect ratio, then JPEG-encodes it and lowers
     * the quality until the bytes fit maxByteSize; a 600 x 400 input gives a 150 x 100 thumbnail.
     * Returns null for a null bitmap or when any step throws.
     */
    public byte[] compressBitmap(Bitmap bitmap, int maxByteSize, boolean recycle) {
        byte[] bmpByteArray = null;
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Bitmap thumbBmp = null;
            try {
                int width = 150;
                int height = bitmap.getHeight();
                // Integer arithmetic: height times 150, divided by the width, truncated toward
                // zero.
                int newHeight = height * width / bitmap.getWidth();
                Logger.log(TAG, "bmpToByteArray newWidth=" + width + ", newHeight=" + newHeight);
                thumbBmp = Bitmap.createScaledBitmap(bitmap, width, newHeight, true);
                thumbBmp.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                int quality = 80;

                // The first pass runs at quality 90, then 80, 70 and so on; the loop stops before
                // 10, so 20 is the lowest quality tried, and those bytes are returned even if they
                // still exceed the limit.
                while (baos.toByteArray().length > maxByteSize && quality != 10) {
                    baos.reset();
                    thumbBmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    quality -= 10;
                }

                bmpByteArray = baos.toByteArray();

                Logger.log(TAG, "bmpToByteArray bmp size: " + bmpByteArray.length);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The source bitmap is recycled only when the caller asks; the scaled copy is
                // recycled whenever it was created.
                if (recycle) {
                    if (bitmap != null) {
                        try {
                            bitmap.recycle();
                            bitmap = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (thumbBmp != null) {
                    try {
                        thumbBmp.recycle();
                        thumbBmp = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return bmpByteArray;
    }

    /**
     * Created with the looper of the thread that constructs the activity, which is the main
     * thread, so messages from the thumbnail thread are handled there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        shareThumb = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the Tencent SDK together with the action that ShareUtils holds for
        // the current share.
        Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.INSTANCE.getAction());
    }
}
