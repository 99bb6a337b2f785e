/*
 * Debug screen for the server addresses. onCreate fills the two fields with the addresses in use
 * now, read from AppConfig.baseUrl and ApiConfig.imageBaseUrl. Save first sets the live values,
 * through ApiConfig.setBaseUrl and the imageBaseUrl field. It then writes them to the preferences,
 * so the next launch can read them back. The log button opens LogActivity.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.utils.PreferenceUtils;
import com.spi.library.AppConfig;

import commonlibrary.config.ApiConfig;

/**
 * Debug tool (opened only when AppConfig.debug is on): the backend and image addresses, kept in
 * the preferences "baseUrl" and "imageBaseUrl", and the log.
 */
public class SetUrlActivity extends BaseActivity implements View.OnClickListener {
    private EditText baseUrlEdit;
    private EditText imageUrlEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_url);
        setToolbarVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title_top)).setText("调试URL");
        baseUrlEdit = (EditText) findViewById(R.id.et_base_url);
        imageUrlEdit = (EditText) findViewById(R.id.et_image_url);
        // The fields start from the live values, so an edit begins from what is in use now.
        baseUrlEdit.setText(AppConfig.baseUrl);
        imageUrlEdit.setText(ApiConfig.imageBaseUrl);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_log).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.btn_log) {
            openPage(LogActivity.class);
        } else if (v.getId() == R.id.btn_save) {
            // Input is trimmed, and empty input is passed on as an empty string.
            ApiConfig.setBaseUrl(baseUrlEdit.getText().toString().trim());
            ApiConfig.imageBaseUrl = imageUrlEdit.getText().toString().trim();
            // This writes whatever AppConfig.baseUrl holds after setBaseUrl has run, not the typed
            // text itself.
            PreferenceUtils.getInstance().putString("baseUrl", AppConfig.baseUrl);
            PreferenceUtils.getInstance().putString("imageBaseUrl", ApiConfig.imageBaseUrl);
            // The screen closes only after a save. The back button closes it and drops any edits.
            finish();
        }
    }
}
