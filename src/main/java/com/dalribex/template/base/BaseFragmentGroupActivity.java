/*
 * Abstract base for fragment-group activities that fills the same shared fields in onCreate: the
 * screen metrics, the application and resources. It registers each instance with AppExitHelper,
 * wraps layouts in the common toolbar, finishes on the home item and reports Umeng page stats
 * under the subclass's simple name. Unlike the other bases, it calls neither initView nor any
 * fast-click guard in onCreate.
 */
package com.dalribex.template.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;

import com.dalribex.template.MyApplication;
import com.dalribex.template.R;
import com.dalribex.template.utils.ToolbarHelper;
import com.spi.library.Activity.FragmentGroupActivity;
import com.spi.library.manager.AppExitHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * @类名：BaseFragmentGroupActivity
 * @描述：FragmentGroupActivity基类，提供通用的解决方案
 */
public abstract class BaseFragmentGroupActivity extends FragmentGroupActivity {
	protected Activity activity;
	protected MyApplication app;
	protected int screenHeight, screenWidth, screenDensityDpi;
	private AppExitHelper appExitHelper;
	private DisplayMetrics metrics;
	/**
	 * Resolved from the runtime class, so each subclass reports its own page name.
	 */
	private final String pageName = getClass().getSimpleName();

	public Toolbar toolbar;
	private ToolbarHelper toolbarHelper;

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
		// Adds this activity to AppExitHelper's activity stack, as in the other base activities.
		appExitHelper.addActivity(this);
	}

	@Override
	public void setContentView(int layoutID) {
		toolbarHelper = new ToolbarHelper(this, layoutID);
		toolbar = toolbarHelper.getToolbar();
		if (toolbar != null) {
			toolbar.setTitle(""); //设置title为空
			// Here the toolbar is made the action bar before the wrapped layout is installed with
			// setContentView(View).
			setSupportActionBar(toolbar);
			setToolbarInsets(toolbar); //将标题栏内容和两侧贴紧
		}
		setContentView(toolbarHelper.getContentView());   //layoutID所指布局的根布局的View
		// Guarded because the action bar is absent when the wrapper has no toolbar.
		if(getSupportActionBar()!=null){ //设置返回键的图片
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
		}
	}

	public void setToolbarVisibility(int visibility){ //设置标题栏是否可见
		// Valid only after setContentView(int) has created toolbarHelper.
		toolbarHelper.setVisibility(visibility);
	}

	public void setToolbarInsets(Toolbar toolbar) {
		toolbar.setContentInsetsRelative(0, 0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow closes this activity and consumes the event.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		// Page start and end share pageName, so the foreground time is counted per subclass.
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

}
