package com.dalribex.template.ui.activity;

/**
 * One user guide: a web page with its title (extras "url" and "title").
 */
public class CustomerGuideItemActivity extends WebActivity {
}
