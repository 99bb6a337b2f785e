/*
 * After a bond payment, a single button returns to the home screen and closes this one.
 */
package com.dalribex.template.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;

/**
 * 保证金支付成功: the way back is the home screen (the screens before this one have finished),
 * opened without its advertisement.
 */
public class BondPaySucessActivity extends BaseActivity implements View.OnClickListener {

    /** MainActivity2, opened by name. */
    private static final String HOME = "com.dalribex.template.ui.activity.MainActivity2";

    private Button homeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bond_pay_sucess);
        setToolbarVisibility(View.GONE);
        bindView(null);
    }

    @Override
    public void bindView(View view) {
        homeButton = (Button) findViewById(R.id.btn_back_home);
        homeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == homeButton) {
            Intent intent = new Intent();
            intent.setClassName(this, HOME);
            // This extra tells the home screen to skip its advertisement.
            intent.putExtra("notShowAdverise", true);
            // With CLEAR_TOP, if the home screen is already in the task, the activities above it
            // are removed and it comes forward, rather than a second copy stacking on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // Finishing here as well keeps this screen from staying behind the home screen.
            finish();
        }
    }
}
