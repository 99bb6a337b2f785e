/*
 * Action sheet popup that inflates a layout with two image choices and a cancel entry, and routes
 * all three clicks to the single listener given at construction, so that listener has to tell them
 * apart by view id.
 */
package com.dalribex.template.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalribex.template.R;

/**
 * 图片操作actionsheet
 */
public class ImageActionSheet extends BasePopupWindow {
    private TextView takeImageText;
    private TextView takePhotoText;
    private TextView cancelText;

    public ImageActionSheet(Context context, View.OnClickListener listener) {
        super(context, listener);
    }

    @Override
    public View createContentView() {
        return inflater.inflate(R.layout.view_actionsheet_image, null);
    }

    @Override
    public void bindListeners(View.OnClickListener listener) {
        // Every lookup goes through contentView, so this expects the inflated layout to already be
        // in place.
        takeImageText = (TextView) contentView.findViewById(R.id.tv_take_image);
        takePhotoText = (TextView) contentView.findViewById(R.id.tv_take_photo);
        cancelText = (TextView) contentView.findViewById(R.id.tv_cancle);
        takeImageText.setOnClickListener(listener);
        takePhotoText.setOnClickListener(listener);
        cancelText.setOnClickListener(listener);
    }
}
