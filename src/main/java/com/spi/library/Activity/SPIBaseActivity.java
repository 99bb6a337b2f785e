package com.spi.library.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;

/**
 * Base of every screen: toasts, opening screens, the network check, one loading dialog and the
 * title bar. Where the screens use two names for one thing, both names lead to one method.
 */
public class SPIBaseActivity extends AppCompatActivity {
    protected Resources resources;
    private ProgressDialog loadingDialog;

    /**
     * Screens look up their views in bindView after setContentView; nothing is done here.
     */
    public void initView() {
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showToastText(String text) {
        showToast(text);
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showToastRes(int resId) {
        showToast(resId);
    }

    public void showToastById(int resId) {
        showToast(resId);
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void openPage(Class<?> cls) {
        openActivity(cls);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * One loading dialog per screen; a second call replaces its text.
     */
    public void showLoading(Activity activity, boolean cancelable, String message) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(activity);
        }
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void showLoadingDialog(Activity activity, boolean cancelable, String message) {
        showLoading(activity, cancelable, message);
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void hideLoading() {
        dismissLoading();
    }

    public void dismissLoadingDialog() {
        dismissLoading();
    }

    public void dismissNetDialog() {
        dismissLoading();
    }

    public void hideNetDialog() {
        dismissLoading();
    }

    /**
     * Shows or hides the common title bar (the support action bar); View.GONE or INVISIBLE hide it.
     */
    public void setTitleBarVisibility(int visibility) {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            if (visibility == View.VISIBLE) {
                bar.show();
            } else {
                bar.hide();
            }
        }
    }

    /**
     * The layout is drawn under a see-through status bar.
     */
    public void setTransparentStatusBar() {
        ImmersionBar.with(this).transparentStatusBar().init();
    }

    public void ImmersionBar() {
        setTransparentStatusBar();
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
    }
}
