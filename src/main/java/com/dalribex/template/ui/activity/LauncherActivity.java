package com.dalribex.template.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalribex.template.guide.GuideActivity;
import com.dalribex.template.utils.PreferenceUtils;

/**
 * The app's start: the guide until its last page has stored "First_Install", the home screen after.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean guideSeen = PreferenceUtils.getInstance().preferences().getInt("First_Install", 0) == 1;
        startActivity(new Intent(this, guideSeen ? MainActivity2.class : GuideActivity.class));
        finish();
    }
}
