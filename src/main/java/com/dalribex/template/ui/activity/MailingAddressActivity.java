/*
 * Edits one address string kept in the preferences. onCreate fills the field from the stored
 * value, and the save button writes the trimmed text back under the same key and then closes the
 * screen.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.utils.PreferenceUtils;

/**
 * 邮寄地址: kept in the preferences ("mailingAddress") and shown again on the next visit.
 */
public class MailingAddressActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mailing_address);
        setToolbarVisibility(View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title_top)).setText("邮寄地址");
        final EditText addressEdit = (EditText) findViewById(R.id.et_address);
        // Prefills the field with the last saved address, so each visit starts from what was
        // stored.
        addressEdit.setText(PreferenceUtils.getInstance().getString("mailingAddress"));
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before saving. An empty field is saved as an empty string and replaces
                // the old address.
                PreferenceUtils.getInstance().putString("mailingAddress", addressEdit.getText().toString().trim());
                showToast("保存成功");
                finish();
            }
        });
    }
}
