/*
 * Shows a bottom sheet for choosing a payment method and confirming it. The constructor fills in
 * the price and balance texts. Tapping a method row checks that row's box and clears the other
 * two. The pay button reports 0 for balance, 1 for WeChat Pay or 2 for Alipay to the listener, or
 * shows a toast when no box is checked.
 */
package com.dalribex.template.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.template.R;

public class PayDialog extends Dialog implements View.OnClickListener {

    private CheckBox accountCheck, wxCheck, alipayCheck;

    private OnPayTypeSelectedListener listener;

    private Context context;

    public PayDialog(@NonNull Context context, @NonNull OnPayTypeSelectedListener listener
            , String actualPrice, String remain) {
        super(context, R.style.AppDialog_Bottom);

        this.listener = listener;

        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay, null);

        setContentView(view);

        Window window = getWindow();
        // getWindow can return null, so the full-width, bottom-anchored layout is applied only
        // when a window exists.
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }

        // Touches outside do not close the sheet; the close icon dismisses it.
        setCanceledOnTouchOutside(false);

        initViews();


        TextView tv_price = (TextView) findViewById(R.id.tv_price);
        TextView tv_remain = (TextView) findViewById(R.id.tv_remain);
        tv_price.setText(actualPrice);

        String remainString = "账户余额(" + remain + "元)";
        SpannableString msp = new SpannableString(remainString);
        // The prefix before the amount is four characters long, so the red colour starts at index
        // 4, the opening bracket, and runs to the end. For example, a remain of 12.50 colours
        // (12.50元) red.
        msp.setSpan(new ForegroundColorSpan(Color.rgb(0xfe, 0, 0)), 4
                , msp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_remain.setText(msp);
    }

    private void initViews() {
        findViewById(R.id.ll_account).setOnClickListener(this);
        findViewById(R.id.ll_wxpay).setOnClickListener(this);
        findViewById(R.id.ll_alipay).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);

        accountCheck = (CheckBox) findViewById(R.id.cb_account);
        wxCheck = (CheckBox) findViewById(R.id.cb_wxpay);
        alipayCheck = (CheckBox) findViewById(R.id.cb_alipay);
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();


        if (vId == R.id.iv_close) {
            dismiss();
        } else if (vId == R.id.ll_account
                || vId == R.id.ll_wxpay
                || vId == R.id.ll_alipay) {
            selectPayType(vId);
        } else if (vId == R.id.btn_pay) {
            int payType = getSelectedPayType();
            // -1 means no box is checked. In either branch this method does not dismiss the
            // dialog.
            if (payType == -1) {
                Toast.makeText(context, "请选择付款方式", Toast.LENGTH_SHORT).show();
            } else {
                listener.onPayTypeSelected(payType);
            }
        }
    }

    private int getSelectedPayType() {
        int payType = -1;

        // The boxes are checked in a fixed order, so if several were checked, the first of
        // balance, WeChat and Alipay wins.
        if (accountCheck.isChecked()) { //0:余额
            payType = 0;
        } else if (wxCheck.isChecked()) { //1:微信
            payType = 1;
        } else if (alipayCheck.isChecked()) { //2:支付宝
            payType = 2;
        }

        return payType;
    }


    private void selectPayType(int vId) {
        // Each branch checks exactly one box, keeping the three choices mutually exclusive; any
        // other id changes nothing.
        if (vId == R.id.ll_account) {
            accountCheck.setChecked(true);
            alipayCheck.setChecked(false);
            wxCheck.setChecked(false);
        } else if (vId == R.id.ll_wxpay) {
            accountCheck.setChecked(false);
            alipayCheck.setChecked(false);
            wxCheck.setChecked(true);
        } else if (vId == R.id.ll_alipay) {
            accountCheck.setChecked(false);
            alipayCheck.setChecked(true);
            wxCheck.setChecked(false);
        }
    }


    public interface OnPayTypeSelectedListener {
        void onPayTypeSelected(int type);

    }
}
