/*
 * Base activity that fills shared fields in onCreate (the screen size and density in pixels and
 * dpi, the application, resources), registers the instance with AppExitHelper and applies
 * ClickUtils.preventFastClick. Layouts set through setContentView(int) are wrapped with a common
 * toolbar from ToolbarHelper, which becomes the support action bar with a back icon. The home item
 * finishes the activity. onResume and onPause report page start and end to Umeng under the runtime
 * subclass's simple name.
 */
package com.dalribex.template.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;

import com.dalribex.template.MyApplication;
import com.dalribex.template.R;
import com.dalribex.template.utils.ClickUtils;
import com.dalribex.template.utils.ToolbarHelper;
import com.spi.library.Activity.SPIBaseActivity;
import com.spi.library.BaseView;
import com.spi.library.manager.AppExitHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * @类名：BaseActivity
 * @描述：Activity基类，提供通用的解决方案
 */
public class BaseActivity extends SPIBaseActivity implements BaseView {
	protected Activity activity;
	protected MyApplication app;
	protected int screenHeight, screenWidth, screenDensityDpi;
	private AppExitHelper appExitHelper;
	private DisplayMetrics metrics;
	/**
	 * getClass() gives the concrete subclass, so each screen is reported under its own name.
	 */
	private final String pageName = getClass().getSimpleName();

	public Toolbar toolbar;
	private ToolbarHelper toolbarHelper;


	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// initView runs before the metrics, app and resources below are assigned, so an override
		// still sees zero widths and null references here.
		initView();
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;
		screenDensityDpi = metrics.densityDpi;
		app = (MyApplication) getApplication();
		// resources is an inherited field, filled here for subclasses to use.
		resources = getResources();
		if (appExitHelper == null) {
			appExitHelper = AppExitHelper.getInstance();
		}
		appExitHelper.addActivity(this); //把activity放入fragmentManagerHelper的栈中
		ClickUtils.preventFastClick(this);
	}

	@Override
	public void setContentView(int layoutID) {
		// Wraps the layout in the common toolbar and hands the combined view to the View overload,
		// so this does not recurse. The title is cleared so the activity label is not shown.
		toolbarHelper = new ToolbarHelper(this, layoutID);
		toolbar = toolbarHelper.getToolbar();
		if (toolbar != null) {
			toolbar.setTitle(""); //设置title为空
		}
		setContentView(toolbarHelper.getContentView());   //layoutID所指布局的根布局的View
		if (toolbar != null) {
			// The toolbar becomes the action bar only after the wrapped view holding it is
			// installed.
			setSupportActionBar(toolbar);
			setToolbarInsets(toolbar); //将标题栏内容和两侧贴紧
		}
		// With no toolbar in the wrapper, the action bar may be absent, and this check avoids
		// dereferencing null.
		if(getSupportActionBar()!=null){ //设置返回键的图片
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back);
		}
	}

	/**
	 * Needs setContentView(int) to have been called first; otherwise toolbarHelper is still null.
	 */
	public void setToolbarVisibility(int visibility){ //设置标题栏是否可见
		toolbarHelper.setVisibility(visibility);
	}

	/**
	 * With false, the layout is set without the toolbar wrapper. toolbar and toolbarHelper then
	 * stay unset, so setToolbarVisibility cannot be used.
	 */
	public void setContentView2(int layoutID, boolean setToolbar){ //是否需要通用标题栏
		if(setToolbar){
			setContentView(layoutID);
		}else {
			super.setContentView(layoutID);
		}
	}


	public void setToolbarInsets(Toolbar toolbar) {
		// Zero start and end insets let the toolbar content touch both edges.
		toolbar.setContentInsetsRelative(0, 0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow finishes this activity and returns true, so the superclass does not handle
		// it again.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		// onPageStart and onPageEnd use the same pageName, so the pair brackets the time the
		// screen is in the foreground.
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
		// Returns false for null and for "", and true for any other string, including whitespace
		// only.
		return !TextUtils.isEmpty(s);
	}

	@Override
	public void initData() {

	}

	@Override
	public void bindView(View v) {

	}
}
