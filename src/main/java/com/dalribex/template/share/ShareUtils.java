/*
 * A single enum instance keeps the activity and content set by init, so init must run before
 * share. A later init replaces both, for every following share and for the QQ result toasts. share
 * shows a three-item dialog whose index picks the target: 0 and 1 go to shareToWeChat with the
 * session or timeline scene, and 2 goes to shareToQQ. WeChat gets a web-page message sent through
 * a newly created and registered API object. QQ gets a parameter bundle and the shared listener,
 * whose callbacks toast the outcome on the current activity.
 */
package com.dalribex.template.share;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.dalribex.template.utils.ToastUtils;
import com.spi.library.Config;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * The share sheet: hands a ShareContent to WeChat (a friend or the moments) or to QQ. QQ answers
 * through the activity's onActivityResult, which passes it to getAction().
 */
public enum ShareUtils {
    INSTANCE;

    /** The QQ open-platform app id. */
    private static final String QQ_APP_ID = "1100000000";

    private Activity activity;
    private ShareContent content;

    /**
     * One listener object serves every QQ share, and it reads the activity field when a callback
     * fires, not when the share started.
     */
    private final IUiListener action = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            ToastUtils.show(activity, "分享成功");
        }

        @Override
        public void onError(UiError error) {
            ToastUtils.show(activity, "分享失败");
        }

        @Override
        public void onCancel() {
            ToastUtils.show(activity, "取消分享");
        }
    };

    /**
     * Returns the same instance so a caller can chain init(...).share().
     */
    public ShareUtils init(Activity activity, ShareContent content) {
        this.activity = activity;
        this.content = content;
        return this;
    }

    public void share() {
        new AlertDialog.Builder(activity).setTitle("分享到")
                .setItems(new String[]{"微信好友", "微信朋友圈", "QQ"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The order of the item array decides the mapping: index 2 is QQ, 0 is a
                        // WeChat friend (session) and 1 is the moments (timeline).
                        if (which == 2) {
                            shareToQQ();
                        } else {
                            shareToWeChat(which == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline);
                        }
                    }
                }).setNegativeButton("取消", null).show();
    }

    private void shareToWeChat(int scene) {
        // The API object is created and registered with the app id on every share rather than kept
        // between shares.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, Config.WX_APP_ID);
        api.registerApp(Config.WX_APP_ID);
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = content.getTargetUrl();
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = content.getTitle();
        message.description = content.getContent();
        // Without a bitmap the message goes out with no thumbnail; with one, it is scaled to 120
        // by 120 whatever its aspect ratio.
        if (content.getImageBitmap() != null) {
            // WeChat takes a thumbnail of at most 32 KB.
            message.setThumbImage(Bitmap.createScaledBitmap(content.getImageBitmap(), 120, 120, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp makes the transaction tag differ between shares sent in different
        // milliseconds.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }

    private void shareToQQ() {
        Bundle params = new Bundle();
        // The default type shares a link card built from the title, summary, target URL and image
        // URL put in below.
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, content.getTitle());
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, content.getContent());
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, content.getTargetUrl());
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, content.getImageUrl());
        // A new Tencent instance is made for each share, and the outcome is reported through the
        // shared action listener.
        Tencent.createInstance(QQ_APP_ID, activity).shareToQQ(activity, params, action);
    }

    public IUiListener getAction() {
        return action;
    }
}
