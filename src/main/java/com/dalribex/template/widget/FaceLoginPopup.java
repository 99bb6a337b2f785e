/*
 * Shows a popup offering face login with a cancel option, built on the base popup's construction
 * order: the layout is inflated first, then both buttons are wired to the caller's listener.
 */
package com.dalribex.template.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalribex.template.R;

/**
 * 人脸识别登陆Popup
 */
public class FaceLoginPopup extends BasePopupWindow {

    private TextView cancelButton;
    public TextView faceLoginButton;

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param listener 监听事件
     */
    public FaceLoginPopup(Context context, View.OnClickListener listener) {
        super(context, listener);
    }

    //加载页面
    @Override
    public View createContentView() {
        return inflater.inflate(R.layout.view_face_login_pop, null);
    }

    //监听事件
    @Override
    public void bindListeners(View.OnClickListener listener) {
        // contentView has already been set by the base constructor at this point. Both buttons
        // share one listener, which tells them apart by view id.
        faceLoginButton = (TextView) contentView.findViewById(R.id.face_login);
        cancelButton = (TextView) contentView.findViewById(R.id.face_login_cancle);
        cancelButton.setOnClickListener(listener);
        faceLoginButton.setOnClickListener(listener);
    }

}
