/*
 * The "success" extra, false when missing, sets the message, its colour and the button label, and
 * the click handler checks it again. On success the button starts the home screen and then this
 * screen finishes. On failure it only finishes, which uncovers the order screen beneath.
 */
package com.dalribex.template.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;

/**
 * The result of paying an order. Paid: "完成" goes back to the home screen (without its
 * advertisement). Not paid: "返回" goes back to the order screen, which stays open to pay again.
 */
public class EvrentalPaySucceedActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read once in onCreate and used again on click, so the label and the action agree.
     */
    private boolean success;
    private Button resultButton;

    public static void start(Activity activity, boolean success, String orderId) {
        Intent intent = new Intent(activity, EvrentalPaySucceedActivity.class);
        intent.putExtra("success", success);
        intent.putExtra("orderId", orderId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evrental_pay_succeed);
        setToolbarVisibility(View.GONE);
        success = getIntent().getBooleanExtra("success", false);
        TextView resultText = (TextView) findViewById(R.id.tv_pay_result);
        resultText.setText(success ? "支付成功" : "支付失败");
        resultText.setTextColor(getResources().getColor(success ? R.color.main_color_tip_green : R.color.pay_failed_color));
        resultButton = (Button) findViewById(R.id.btn_pay_result);
        resultButton.setText(success ? "完成" : "返回");
        resultButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (success) {
            Intent intent = new Intent(this, MainActivity2.class);
            intent.putExtra("notShowAdverise", true);
            // With CLEAR_TOP, a home screen already in the task comes forward and the screens
            // above it are removed.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // finish runs in both cases; on failure that alone returns to the previous screen.
        finish();
    }
}
