/*
 * Base activity for screens without the common toolbar. onCreate fills the shared fields: the
 * screen metrics, the application and resources. It also registers the instance with AppExitHelper
 * and applies ClickUtils.preventFastClick. The home item finishes the activity, and Umeng page
 * stats are reported on resume and pause under the subclass's simple name.
 */
package com.dalribex.template.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;

import com.dalribex.template.MyApplication;
import com.dalribex.template.utils.ClickUtils;
import com.spi.library.Activity.SPIBaseActivity;
import com.spi.library.BaseView;
import com.spi.library.manager.AppExitHelper;
import com.umeng.analytics.MobclickAgent;

@SuppressWarnings("unused")
public class HomeBaseActivity extends SPIBaseActivity implements BaseView {
	protected Activity activity;
	protected MyApplication app;
	protected int screenHeight, screenWidth, screenDensityDpi;
	private AppExitHelper appExitHelper;
	private DisplayMetrics metrics;
	/**
	 * Taken from the runtime class, so each subclass is reported separately.
	 */
	private final String pageName = getClass().getSimpleName();

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;
		screenDensityDpi = metrics.densityDpi;
		app = (MyApplication) getApplication();
		resources = getResources();
		if (appExitHelper == null) {
			appExitHelper = AppExitHelper.getInstance();
		}
		// Registers each created instance with AppExitHelper's activity stack.
		appExitHelper.addActivity(this);
		ClickUtils.preventFastClick(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow finishes the activity and returns true to consume it.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		// The paired start and end calls use one pageName, bracketing the foreground time.
		super.onResume();
		//友盟页面统计
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(activity);
	}

	@Override
	protected void onPause() {
		super.onPause();
		//友盟页面统计
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(activity);
	}

	public boolean isNotEmpty(String s) {
		// False for null and "", true otherwise, even for whitespace.
		return !TextUtils.isEmpty(s);
	}

	@Override
	public void initData() {

	}

	@Override
	public void bindView(View v) {

	}
}
