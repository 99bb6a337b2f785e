/*
 * Checks that AgreeMentActivity loads the agreement packaged as a raw resource into its WebView,
 * through its android_res URL, and that the resource text holds the agreement title.
 */
package com.dalribex.template.ui.activity;

import android.webkit.WebView;

import com.dalribex.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgreeMentActivityTest {

    @Test
    public void showsTheAgreementThatShipsWithTheApp() {
        AgreeMentActivity activity = Robolectric.setupActivity(AgreeMentActivity.class);
        WebView page = (WebView) activity.findViewById(R.id.wv_agreement);
        assertEquals("file:///android_res/raw/agreement.html", shadowOf(page).getLastLoadedUrl());
        // The \A delimiter matches only at the start of input, so next() returns the whole
        // resource as one string.
        String html = new Scanner(activity.getResources().openRawResource(R.raw.agreement), "UTF-8").useDelimiter("\\A").next();
        assertTrue(html.contains("用户使用协议"));
    }
}
