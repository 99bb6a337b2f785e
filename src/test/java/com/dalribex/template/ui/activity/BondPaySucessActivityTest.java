/*
 * Clicks the back-home button of the deposit success page and checks the intent it starts:
 * MainActivity2, the notShowAdverise extra set to true, FLAG_ACTIVITY_CLEAR_TOP among its flags,
 * and the page finishing.
 */
package com.dalribex.template.ui.activity;

import android.content.Intent;

import com.dalribex.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BondPaySucessActivityTest {

    /** The success page leads back to the home screen, without its advertisement. */
    @Test
    public void leadsHome() {
        BondPaySucessActivity success = Robolectric.buildActivity(BondPaySucessActivity.class).setup().get();
        success.findViewById(R.id.btn_back_home).performClick();
        Intent home = shadowOf(success).getNextStartedActivity();
        assertEquals("com.dalribex.template.ui.activity.MainActivity2", home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("notShowAdverise", false));
        // Masking with the flag tests that one bit, so other flags on the intent don't fail the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(success.isFinishing());
    }
}
