/*
 * Hosts a single ChargeFragment inside fl_content, under a custom title bar with a back button
 * that closes the page. BaseFragmentGroupActivity gets the fragment class, its arguments and its
 * container from the overrides below.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseFragmentGroupActivity;
import com.dalribex.template.fragment.ChargeFragment;

/**
 * 账户充值明细
 */
public class ChargeDetailActivity extends BaseFragmentGroupActivity implements View.OnClickListener {
    private ImageView backImageView;
    private TextView titleTextView;

    /**
     * Passes the same id that getContainerId returns.
     */
    @Override
    protected void initFragments() {
        showFragment(R.id.fl_content);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int position) {
        // Returns ChargeFragment for every position.
        return ChargeFragment.class;
    }

    @Override
    protected Bundle getFragmentArguments(int position) {
        // Null, so the fragment is created without arguments.
        return null;
    }

    @Override
    protected int getContainerId() {
        return R.id.fl_content;
    }

    FrameLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_website_letter);
        // The base toolbar is hidden because the layout has its own title bar, which bindView sets
        // up.
        setToolbarVisibility(View.GONE);
        bindView(null);
    }

    /**
     * Reads no value from its view argument and looks up the views in the activity; onCreate calls
     * it with null after setContentView.
     */
    public void bindView(View view) {
        contentLayout = (FrameLayout)findViewById(R.id.fl_content);
        backImageView = (ImageView) findViewById(R.id.iv_back);

        backImageView.setOnClickListener(this);
        titleTextView = (TextView) findViewById(R.id.tv_title_top);
        titleTextView.setText("支付明细");
    }

    @Override
    public void onClick(View v) {
        if (v == backImageView) {
            finish();
        }
    }
}
