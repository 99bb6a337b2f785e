/*
 * Shows a non-cancelable dialog that downloads an update APK as soon as it is shown and reports
 * progress. show starts the HTTP request. The handler's progress, failure and success callbacks
 * then update the bar, reveal the retry and quit buttons, or launch the installer and exit the
 * app. Both the right button's label and the flag passed to the listener come from getIsForced()
 * being "1".
 */
package com.dalribex.template.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.bean.GetVersionBean;
import com.dalribex.template.utils.ClickUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;

public class DownloadDialog implements View.OnClickListener {

    private Context context;
    private RelativeLayout buttonLayout;
    private TextView tipView, progressText, leftButton, rightButton;
    private Dialog dialog;
    private ProgressBar progressBar;
    private GetVersionBean.DataEntity versionData;
    private OnDownloadConfirmListener callback;
    private String apkPath;

    public DownloadDialog(Context context, GetVersionBean.DataEntity versionData) {
        this.context = context;
        this.versionData = versionData;
        View view = LayoutInflater.from(context).inflate(R.layout.download_dialog, null);
        tipView = (TextView) view.findViewById(R.id.tv_download_guide);
        progressBar = (ProgressBar) view.findViewById(R.id.pg_download_progressBar);
        progressText = (TextView) view.findViewById(R.id.tv_progress);
        leftButton = (TextView) view.findViewById(R.id.tv_downlod_left);
        leftButton.setOnClickListener(this);
        rightButton = (TextView) view.findViewById(R.id.tv_download_right);
        rightButton.setOnClickListener(this);
        buttonLayout = (RelativeLayout) view.findViewById(R.id.rlt_download_btn);

        // A forced update labels the right button exit; otherwise it reads cancel.
        if ("1".equals(versionData.getIsForced())) {
            rightButton.setText("退出");
        } else {
            rightButton.setText("取消");
        }
        dialog = new Dialog(context, R.style.download_dialog_style);
        dialog.setContentView(view);
        // The back key does not close it; in this class only the right button dismisses it.
        dialog.setCancelable(false);

        WindowManager m = dialog.getWindow().getWindowManager();
        Display defaultDisplay = m.getDefaultDisplay();
        // Width is four fifths of the display width in integer arithmetic, so 1080 px gives 864
        // px.
        dialog.getWindow().setLayout(defaultDisplay.getWidth() * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public void show() {
        dialog.show();

        // Each call of show starts a new request right after the dialog appears.
        startDownload();
    }

    private void startDownload() {
        AsyncHttpClient client = new AsyncHttpClient();
        // Every attempt writes to the same path, so a retry downloads again into abc.apk in the
        // storage dir's apk folder.
        apkPath = ClickUtils.getStorageDir("/apk").getAbsolutePath() + "/abc.apk";
        client.get(context, versionData.getClientDownUrl(), new FileAsyncHttpResponseHandler(new File(apkPath), false, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                showDownloadFailed();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                // The intent is built from apkPath. When no intent comes back, no installer
                // starts, but the app exit below still runs.
                Intent intent = com.spi.library.util.ApkUtil.getInstallIntent(context, new File(apkPath));
                if (intent != null) {
                    context.startActivity(intent);
                }
                com.spi.library.manager.AppExitHelper.getInstance().exit(context);
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // The handler gives written bytes first and updateProgress takes the total first,
                // so the arguments are swapped here.
                updateProgress(totalSize, bytesWritten);
            }
        });
    }

    private void updateProgress(long total, long current) {
        // A zero total becomes -1 so the division cannot divide by zero; with -1 the computed
        // value is discarded below.
        if (total == 0L) total = -1;
        // Multiplying before dividing keeps integer precision: 512000 of 2048000 bytes gives
        // 51200000 / 2048000 = 25.
        int progress = (int) (current * 100 / total);
        if (total == -1L) {
            // No content length: the size is unknown, so no percentage is shown while the download
            // goes on; onSuccess or onFailure ends it.
        } else {
            if (progress != 100) {
                progressBar.setProgress(progress);
                progressText.setText(progress + "%");
            } else {
                tipView.setText("下载完成");
                progressBar.setProgress(100);
                progressText.setText("100%");
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_downlod_left) {
            restartDownload();
        } else if (v.getId() == R.id.tv_download_right) {
            dialog.dismiss();
            // The listener must be set before the right button is tapped, since callback is used
            // without a null check. It receives whether the update is forced.
            callback.onConfirm("1".equals(versionData.getIsForced()));
        }
    }

    private void restartDownload() {
        tipView.setText("下载中...");
        // Hiding the buttons during the retry means the left button cannot start a second request
        // meanwhile.
        buttonLayout.setVisibility(View.GONE);
        startDownload();
    }

    private void showDownloadFailed() {
        tipView.setText("下载失败");
        // The buttons reappear so the user can retry with the left button or leave with the right
        // one.
        buttonLayout.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        progressText.setText("0%");
    }

    public void setOnDownloadConfirmListener(OnDownloadConfirmListener callback) {
        this.callback = callback;
    }

    public interface OnDownloadConfirmListener {
        public void onConfirm(boolean isForce);
    }
}
