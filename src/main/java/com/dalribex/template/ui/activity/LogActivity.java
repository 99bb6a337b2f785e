/*
 * Shows the last part of the app's "wsm.log" file in a scrolling text view and offers three
 * actions: clear the file, reload it, or upload it with device details appended. onCreate wires
 * the buttons only when refreshLog finds the file; otherwise the screen closes itself. For an
 * upload, sendLogReport writes the shown text plus the buildDeviceInfo output into a private
 * "upload.log". It then hands that file's path to FileUploadTask, whose callbacks show and dismiss
 * a progress dialog and toast the outcome. readLogFile, saveUploadLog and buildDeviceInfo are
 * static and use no activity state.
 */
package com.dalribex.template.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalribex.template.MyApplication;
import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.utils.ToastUtils;
import com.spi.library.AppConfig;
import com.spi.library.utils.FileUploadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Description:upload log
 */
public class LogActivity extends BaseActivity {
    /**
     * scrollView and logText are bound in refreshLog, not in onCreate. sendLogReport reads
     * logText, so it depends on refreshLog having succeeded first, which the button wiring
     * guarantees.
     */
    ScrollView scrollView;
    TextView logText;
    /**
     * Created lazily on the first upload start and reused by later uploads.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);
        // When no log exists, refreshLog already calls finish and returns false, so no listeners
        // are attached to a closing screen.
        if (refreshLog()) {
            findViewById(R.id.log_clear).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The screen closes only when the delete succeeded; a failed delete leaves it
                    // open with no message.
                    if (deleteLogFile()) {
                        ToastUtils.show(LogActivity.this, "清空");
                        finish();
                    }
                }
            });
            findViewById(R.id.log_refresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Re-reads the file from disk, replaces the shown text and schedules another
                    // scroll to the bottom.
                    refreshLog();
                }
            });
            findViewById(R.id.log_send).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendLogReport();
                }
            });
        }
    }


    /**
     * The 500 ms delay gives the text view time to be measured after setText. The offset is the
     * text's measured height minus the scroll view's height, floored at 0. For example, 2400 px of
     * text in an 800 px view scrolls to 1600, while 500 px of text stays at 0.
     */
    public void scrollToBottom(final View scroll, final View inner) {

        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            public void run() {
                if (scroll == null || inner == null) {
                    return;
                }
                // 内层高度超过外层
                int offset = inner.getMeasuredHeight() - scroll.getHeight();
                if (offset < 0) {
                    offset = 0;
                }
                scroll.scrollTo(0, offset);
            }
        }, 500L);
    }


    public void sendLogReport() {
        // The upload body is the displayed log followed by device info. saveUploadLog returns null
        // on a write failure, and the check below then skips the upload entirely.
        String fileName = saveUploadLog(this, logText.getText().toString() + buildDeviceInfo(this));
        if (!TextUtils.isEmpty(fileName)) {
            File file = new File(getFilesDir(), fileName);
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("idc", "ev_00000000");
                params.put("Type", "000");
                // Posts the saved file together with the two form parameters to the
                // ErrorReport.ashx path under AppConfig.baseUrl.
                FileUploadTask uploader = new FileUploadTask(AppConfig.baseUrl + "/ErrorReport.ashx", file.getAbsolutePath(), params, new FileUploadTask.UploadCallback() {
                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onStart() {
                        // Reuses one dialog across repeated uploads instead of stacking new ones.
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(LogActivity.this);
                        }
                        progressDialog.setMessage("正在上传日志...");
                        progressDialog.show();
                    }

                    @Override
                    public void onError() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        ToastUtils.show(LogActivity.this, "日志上传失败");
                    }

                    @Override
                    public void onResult(String result) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Only the exact response text "1" counts as success; any other text,
                        // including null, shows the failure toast.
                        if ("1".equals(result)) {
                            ToastUtils.show(LogActivity.this, "日志上传成功");
                        } else {
                            ToastUtils.show(LogActivity.this, "日志上传失败");
                        }
                    }

                });

                uploader.execute((Void) null);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Returns true only when File.delete reports success; a missing file or any Throwable yields
     * false.
     */
    public boolean deleteLogFile() {
        boolean flag = false;
        try {
            flag = new File(MyApplication.getInstance().getFilesDir(),
                    "wsm.log").delete();
        } catch (Throwable e) {

        }
        return flag;
    }

    public boolean refreshLog() {
        String log = readLogFile();
        if (log == null) {
            ToastUtils.show(this, "日志文件没有发现");
            finish();
            return false;
        } else {
            scrollView = (ScrollView) findViewById(R.id.scrollView);
            logText = (TextView) findViewById(R.id.logtext);
            logText.setText(log);
            scrollToBottom(scrollView, logText);
            return true;
        }
    }

    /**
     * Reads at most the last 100000 bytes. A 250000-byte file skips 150000 and reads 100000, and a
     * 3000-byte file skips 0 and reads all 3000. Returns null when the file is missing or anything
     * throws.
     */
    public static String readLogFile() {
        try {
            File logFile = new File(MyApplication.getInstance().getFilesDir(), "wsm.log");
            if (logFile.exists()) {
                long len = logFile.length();
                // The length and the skip are in bytes, so the bytes are read and then decoded.
                FileInputStream in = new FileInputStream(logFile);
                in.skip(Math.max(0, len - 100000));
                // The cast is bounded because the size never exceeds 100000.
                byte[] bytes = new byte[(int) Math.min(len, 100000)];
                in.read(bytes);
                in.close();
                // Decodes with the platform default charset and trims surrounding whitespace.
                return new String(bytes).trim();
            }
        } catch (Throwable e) {}
        return null;
    }

    /**
     * Always writes to the same private file name, so each call replaces the previous upload file.
     * The file holds an "{UploadLog}" header line followed by the trimmed content. Returns the
     * name on success, or null if any Exception occurs, including a null content.
     */
    public static String saveUploadLog(Context context, String content) {
        String fileName = null;
        try {
            fileName = "upload.log";
            FileOutputStream outStream = context.openFileOutput(
                    fileName, Context.MODE_PRIVATE);
            OutputStreamWriter writer = new OutputStreamWriter(
                    outStream);
            writer.write("{UploadLog}");
            writer.write("\n");
            writer.write(content.trim());
            writer.flush();
            writer.close();

            outStream.flush();
            outStream.close();
        } catch (Exception e) {
            fileName = null;
        }
        return fileName;
    }

    /**
     * Returns an empty string when the package lookup fails. Otherwise it returns two line breaks,
     * "[model/sdk/Aversion]", and a "Phone Datetime:" line whose fields are not zero-padded, so
     * 9:05:07 prints as 9:5:7.
     */
    public static String buildDeviceInfo(Context context) {
        String info = "";
        try {
            PackageInfo pInfo = MyApplication.getInstance().getPackageManager()
                    .getPackageInfo(MyApplication.getInstance().getPackageName(), 0);
            StringBuilder sb = new StringBuilder();
            sb.append("\r\n");
            sb.append(String.format("\r\n[%s/%s/A%s]", Build.MODEL,
                    Build.VERSION.SDK, pInfo.versionName));

            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, hence the +1.
            int month = c.get(Calendar.MONTH) + 1;
            int date = c.get(Calendar.DATE);
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            int second = c.get(Calendar.SECOND);
            sb.append("\r\nPhone Datetime:").append(
                    String.format("%d/%d/%d %d:%d:%d", year, month,
                            date, hour, minute, second));
            info = sb.toString();
        } catch (PackageManager.NameNotFoundException e) {

        }
        return info;
    }

}
