/*
 * Shows the message list by filling in the hooks of BaseFragmentGroupActivity. initFragments shows
 * position 0, and each position maps to WebsiteLetterFragment, which has no arguments. That
 * fragment goes into fl_content. onCreate sets the layout, the title and the back button.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseFragmentGroupActivity;
import com.dalribex.template.fragment.WebsiteLetterFragment;

/**
 * 消息通知: the message list (WebsiteLetterFragment) in fl_content.
 */
public class WebsiteLetterActivity extends BaseFragmentGroupActivity {

    @Override
    protected void initFragments() {
        showFragment(0);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int position) {
        // The position is ignored, so any index gives the same fragment.
        return WebsiteLetterFragment.class;
    }

    @Override
    protected Bundle getFragmentArguments(int position) {
        // The fragment gets no arguments, whatever the position.
        return null;
    }

    @Override
    protected int getContainerId() {
        return R.id.fl_content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_website_letter);
        setToolbarVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title_top)).setText("消息通知");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
