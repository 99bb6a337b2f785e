/*
 * Checks the face-login switch of FaceRecognitionActivity. Its icon, identified by the resource id
 * it was created from, follows the customer's faceEnabled value on the server. Turning the switch
 * off is a plain click. Turning it on goes through RPSDK's face check, whose answer a test sets
 * and noFaceCheckAnswer clears after each test.
 */
package com.dalribex.template.ui.activity;

import android.widget.ImageView;

import com.alibaba.security.rp.RPSDK;
import com.dalribex.template.R;
import com.dalribex.template.testing.ServerTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import standin.State;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FaceRecognitionActivityTest extends ServerTest {

    @After
    public void noFaceCheckAnswer() {
        RPSDK.setAnswer(null);
    }

    private static int icon(ImageView view) {
        // Compares resource ids because drawables built from the same resource are separate
        // objects.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void switchTurnsFaceLoginOffAndBackOnThroughAPassedFaceCheck() throws Exception {
        final State.Customer customer = login("13800000001");
        FaceRecognitionActivity activity = Robolectric.setupActivity(FaceRecognitionActivity.class);
        final ImageView faceSwitch = (ImageView) activity.findViewById(R.id.sw_open_log);
        // The switch shows open only after the server's reply for customer 1 has been handled.
        waitFor(() -> icon(faceSwitch) == R.drawable.switch_open_face);

        faceSwitch.performClick();
        waitFor(() -> icon(faceSwitch) == R.drawable.switch_close_face);
        assertEquals("0", customer.faceEnabled);

        // A cancelled check leaves it off; a passed one turns it on with the screen's ticket.
        faceSwitch.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("0", customer.faceEnabled);
        RPSDK.setAnswer(RPSDK.AUDIT.AUDIT_PASS);
        faceSwitch.performClick();
        waitFor(() -> icon(faceSwitch) == R.drawable.switch_open_face);
        assertEquals("1", customer.faceEnabled);
    }

    @Test
    public void aQuickSecondTapStillLeavesItOff() throws Exception {
        login("13800000001");
        FaceRecognitionActivity activity = Robolectric.setupActivity(FaceRecognitionActivity.class);
        final ImageView faceSwitch = (ImageView) activity.findViewById(R.id.sw_open_log);
        waitFor(() -> icon(faceSwitch) == R.drawable.switch_open_face);
        faceSwitch.performClick();
        // The second tap comes before the first reply is handled. Once every reply is in, the icon
        // must still be closed.
        faceSwitch.performClick();
        waitFor(() -> true);
        assertEquals(R.drawable.switch_close_face, icon(faceSwitch));
    }

    @Test
    public void aCustomerWithoutAFaceSettingSeesItClosed() throws Exception {
        // A null faceEnabled on the server must show the closed icon.
        login("13800000002").faceEnabled = null;
        FaceRecognitionActivity activity = Robolectric.setupActivity(FaceRecognitionActivity.class);
        waitFor(() -> true);
        assertEquals(R.drawable.switch_close_face, icon((ImageView) activity.findViewById(R.id.sw_open_log)));
    }
}
