/*
 * Shows a two-tab screen. The base group activity asks getFragmentClass for each position and
 * places the fragment in fl_content, while selectTab only recolours the tab labels. A tab click
 * runs both with the same position, keeping the highlighted label and the shown fragment in step.
 * Position 0 is selected at start through initFragments and onCreate.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseFragmentGroupActivity;
import com.dalribex.template.fragment.InvoiceFragment;
import com.dalribex.template.fragment.InvoiceHistoryFragment;

/**
 * 发票: two tabs, the paid orders that can be invoiced (InvoiceFragment) and the invoices applied
 * for (InvoiceHistoryFragment).
 */
public class InvoiceActivity2 extends BaseFragmentGroupActivity implements View.OnClickListener {
    private TextView[] tabs;

    @Override
    protected void initFragments() {
        showFragment(0);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int position) {
        // Any position other than 0 gives the history fragment.
        return position == 0 ? InvoiceFragment.class : InvoiceHistoryFragment.class;
    }

    @Override
    protected Bundle getFragmentArguments(int position) {
        return null;
    }

    @Override
    protected int getContainerId() {
        return R.id.fl_content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice2);
        setToolbarVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title_top)).setText("发票");
        findViewById(R.id.iv_back).setOnClickListener(this);
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_tab_invoice), (TextView) findViewById(R.id.tv_tab_history)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        selectTab(0);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            // The chosen tab takes the main colour and the other takes the gray text colour.
            tabs[i].setTextColor(getResources().getColor(i == position ? R.color.main_color : R.color.text_gray_color));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
            return;
        }
        // Any click that is neither the back button nor the first tab is treated as the second
        // tab.
        int position = v == tabs[0] ? 0 : 1;
        selectTab(position);
        showFragment(position);
    }
}
