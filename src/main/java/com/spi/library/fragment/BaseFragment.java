/*
 * Helpers for fragments that match the base activity's, so fragment code uses the same calls; the
 * network check is the activity's own.
 */
package com.spi.library.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.spi.library.Activity.SPIBaseActivity;

public class BaseFragment extends Fragment {

    public boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public static boolean isNetworkAvailable(Context context) {
        return SPIBaseActivity.isNetworkAvailable(context);
    }

    /**
     * getActivity is null once the fragment is detached, e.g. when a reply comes after the screen
     * closed, so the toast is skipped then.
     */
    public void showToast(String text) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
