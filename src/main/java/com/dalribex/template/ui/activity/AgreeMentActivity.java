/*
 * Shows the user agreement, bundled as a raw resource, in a web view with the toolbar hidden and a
 * back arrow that closes the screen.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;

/**
 * 用户使用协议: the page ships with the app (res/raw/agreement.html).
 */
public class AgreeMentActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        setToolbarVisibility(View.GONE);
        // bindView ignores its argument and looks views up on the activity, so null is enough.
        bindView(null);
    }

    @Override
    public void bindView(View view) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        WebView webView = (WebView) findViewById(R.id.wv_agreement);
        // The android_res scheme lets the web view read the file straight from the app's
        // resources, so no network is involved.
        webView.loadUrl("file:///android_res/raw/agreement.html");
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        }
    }
}
