package com.spi.library.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * A screen that shows one of several fragments in one container. The subclass names the fragment
 * class and arguments for each position; initFragments (run from onCreate) picks the first one.
 */
public abstract class FragmentGroupActivity extends SPIBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            initFragments();
        }
    }

    protected abstract void initFragments();

    protected abstract Class<? extends Fragment> getFragmentClass(int position);

    protected abstract Bundle getFragmentArguments(int position);

    protected abstract int getContainerId();

    /**
     * The transaction is committed, not run at once, so the subclass may set its layout (which
     * holds the container) after super.onCreate.
     */
    protected void showFragment(int position) {
        FragmentManager fm = getSupportFragmentManager();
        String tag = "fragment_" + position;
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = Fragment.instantiate(this, getFragmentClass(position).getName(), getFragmentArguments(position));
        }
        fm.beginTransaction().replace(getContainerId(), fragment, tag).commit();
    }
}
