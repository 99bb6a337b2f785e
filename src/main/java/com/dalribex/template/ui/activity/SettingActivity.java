/*
 * Settings screen with three rows. The guide row and the agreement row open their pages. The
 * update row reads the "versionInfo" JSON that is stored through UserSession. If that JSON names a
 * download URL, the update row shows a DownloadDialog for that version. If it does not, the row
 * reports that the app is up to date. The app version is never compared with anything here. The
 * download URL alone decides which way the row goes.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.GetVersionBean;
import com.dalribex.template.session.UserSession;
import com.dalribex.template.widget.DownloadDialog;
import com.google.gson.Gson;
import com.spi.library.manager.AppExitHelper;

/**
 * 设置: the user guides, the agreement, and the update check on the version info that the home
 * screen and the profile stored (UserSession.saveClientSettings).
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setToolbarVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title_top)).setText("设置");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_guide).setOnClickListener(this);
        findViewById(R.id.ll_agreement).setOnClickListener(this);
        findViewById(R.id.ll_update).setOnClickListener(this);
    }

    /**
     * One listener serves all four views, and the view id picks the action.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.ll_guide) {
            openPage(CustomerGuideActivity.class);
        } else if (v.getId() == R.id.ll_agreement) {
            openPage(AgreeMentActivity.class);
        } else if (v.getId() == R.id.ll_update) {
            checkUpdate();
        }
    }

    /**
     * The server offers a download by naming its URL; refusing a forced one leaves the app.
     */
    private void checkUpdate() {
        // Gson gives null for a null or empty string, so a missing stored config ends in the
        // up-to-date toast below.
        GetVersionBean versionBean = new Gson().fromJson(UserSession.getConfig("versionInfo"), GetVersionBean.class);
        // A parsed config that has no data, or no download URL, counts the same as having no
        // config.
        if (versionBean == null || versionBean.getData() == null || TextUtils.isEmpty(versionBean.getData().getClientDownUrl())) {
            showToast("已是最新版本");
            return;
        }
        DownloadDialog dialog = new DownloadDialog(this, versionBean.getData());
        dialog.setOnDownloadConfirmListener(new DownloadDialog.OnDownloadConfirmListener() {
            @Override
            public void onConfirm(boolean isForce) {
                // Only a forced update makes this listener exit the app. In every other case it
                // does nothing more.
                if (isForce) {
                    AppExitHelper.getInstance().exit(SettingActivity.this);
                }
            }
        });
        dialog.show();
    }
}
