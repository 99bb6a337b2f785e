/*
 * Payment popup that inflates a menu with three pay-type rows, a cancel icon and a pay button,
 * sends every click to the one listener passed in, and shows the stored deposit as the amount. The
 * caller marks the chosen pay type with selectPayType, which shows one check image and hides the
 * other two. Its view fields are filled only in bindListeners, so selectPayType works only after
 * that has run.
 */
package com.dalribex.template.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.utils.AppUtils;
import com.dalribex.template.utils.PreferenceUtils;

/**
 * 支付菜单
 */
public class PayPopupView extends BasePopupWindow {
    ImageView cancelImage;
    ImageView aliPreAuthImage;
    ImageView wechatPayImage;
    ImageView aliPayImage;
    TextView countText;
    RelativeLayout aliPreAuthLayout;
    RelativeLayout wechatPayLayout;
    RelativeLayout aliPayLayout;
    Button payButton;
    LinearLayout popLayout;

    public PayPopupView(Context context, View.OnClickListener listener) {
        super(context, listener);
    }

    @Override
    public View createContentView() {
        return inflater.inflate(R.layout.view_pay_pop, null);
    }

    @Override
    public void bindListeners(View.OnClickListener listener) {
        cancelImage = (ImageView) contentView.findViewById(R.id.cancel_pay_pop);
        aliPreAuthImage = (ImageView) contentView.findViewById(R.id.iv_ali_pre_authorization);
        wechatPayImage = (ImageView) contentView.findViewById(R.id.iv_wixin_pay);
        aliPayImage = (ImageView) contentView.findViewById(R.id.iv_ali_pay);
        countText = (TextView) contentView.findViewById(R.id.count_pay_pop);
        aliPreAuthLayout = (RelativeLayout) contentView.findViewById(R.id.rl_ali_pre_authorization);
        wechatPayLayout = (RelativeLayout) contentView.findViewById(R.id.rl_wixin_pay);
        aliPayLayout = (RelativeLayout) contentView.findViewById(R.id.rl_ali_pay);
        payButton = (Button) contentView.findViewById(R.id.tv_pay_boud);
        popLayout = (LinearLayout) contentView.findViewById(R.id.ll_pop);

        // The rows take the clicks rather than their check images, so the listener is handed the
        // row views, such as rl_ali_pay.
        aliPayLayout.setOnClickListener(listener);
        wechatPayLayout.setOnClickListener(listener);
        aliPreAuthLayout.setOnClickListener(listener);
        cancelImage.setOnClickListener(listener);
        payButton.setOnClickListener(listener);
        // Shows the stored "deposit" preference as the amount.
        countText.setText(PreferenceUtils.getInstance().getString("deposit"));

        // setPadding replaces all four paddings, so any left, top or right padding from the layout
        // becomes 0 while the bottom becomes 40 pixels.
        if (AppUtils.needsBottomPadding(context)) {
            popLayout.setPadding(0, 0, 0, 40);
        }
    }

    /**
     * Shows exactly one check image: 0 selects aliPreAuthImage, 1 wechatPayImage and 2
     * aliPayImage. For example, index 1 hides the first and third. Any other index leaves all
     * three as they were.
     */
    public void selectPayType(int index) {

        switch (index) {
            case 0:
                aliPreAuthImage.setVisibility(View.VISIBLE);
                wechatPayImage.setVisibility(View.INVISIBLE);
                aliPayImage.setVisibility(View.INVISIBLE);
                break;
            case 1:
                aliPreAuthImage.setVisibility(View.INVISIBLE);
                wechatPayImage.setVisibility(View.VISIBLE);
                aliPayImage.setVisibility(View.INVISIBLE);
                break;
            case 2:
                aliPreAuthImage.setVisibility(View.INVISIBLE);
                wechatPayImage.setVisibility(View.INVISIBLE);
                aliPayImage.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


}
