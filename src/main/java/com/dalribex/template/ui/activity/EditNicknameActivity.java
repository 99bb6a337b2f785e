/*
 * One screen edits either field: "email" in "type" labels it 邮箱, and any other value, or none,
 * labels it 昵称. Save returns the trimmed text with RESULT_OK, even when it is empty. The back
 * arrow closes without setting a result, so the caller gets the default cancel.
 */
package com.dalribex.template.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;

/**
 * Edits the nickname (extra "type" "nickname") or the e-mail ("email"); the text goes back to
 * the caller as "result".
 */
public class EditNicknameActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_nickname);
        setToolbarVisibility(View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String name = "email".equals(getIntent().getStringExtra("type")) ? "邮箱" : "昵称";
        ((TextView) findViewById(R.id.tv_title_top)).setText(name);
        // Declared final so the save listener can read it.
        final EditText contentEdit = (EditText) findViewById(R.id.et_content);
        contentEdit.setHint("请输入" + name);
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before it is returned, so input made only of spaces comes
                // back as an empty string.
                setResult(RESULT_OK, new Intent().putExtra("result", contentEdit.getText().toString().trim()));
                finish();
            }
        });
    }
}
