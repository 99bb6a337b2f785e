/*
 * Drives the login screen under Robolectric against a server whose state the tests set and read:
 * SMS-code login for a new number, the toasts for empty fields and for wrong or expired codes, and
 * face login. Each test starts the screen through open, which saves the last used phone number to
 * preferences before the activity is created. Results are checked in UserSession, in the next
 * started activity, in toasts and in the SMS codes the server recorded. The after-hook clears the
 * face-check answer so that one test's answer does not carry into the next.
 */
package com.dalribex.template.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.security.rp.RPSDK;
import com.dalribex.template.R;
import com.dalribex.template.bean.FaceLoginBean;
import com.dalribex.template.session.UserSession;
import com.dalribex.template.testing.ServerTest;
import com.dalribex.template.utils.PreferenceUtils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginNewActivityTest extends ServerTest {

    /**
     * Runs after every test; among these tests, only the face-login one sets an answer.
     */
    @After
    public void noFaceCheckAnswer() {
        RPSDK.setAnswer(null);
    }

    /**
     * Writes lastPhone under the "useName" key and only then creates, starts and resumes the
     * screen. Passing "" leaves no number saved, so the empty-fields test gets the phone-number
     * toast first.
     */
    private static LoginNewActivity open(String lastPhone) {
        PreferenceUtils.getInstance().putString("useName", lastPhone);
        return Robolectric.setupActivity(LoginNewActivity.class);
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns. In the SMS test, the
     * agreement screen's intent is taken here first, so the later call sees the screen started
     * after login.
     */
    private static String nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Used after clicks whose message only comes once the server answers; the empty-field toasts
     * are asserted at once instead.
     */
    private static void toast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void smsLoginSignsANewNumberUpAndSendsItToTheIdentityCheck() throws Exception {
        LoginNewActivity activity = open("13900000000");
        View getCode = activity.findViewById(R.id.tv_send_again);
        View login = activity.findViewById(R.id.tv_login);
        CheckBox agree = (CheckBox) activity.findViewById(R.id.checkbox);
        waitFor(() -> true);
        // For this number, which the test signs up as a new customer, the face-login link stays
        // hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_other_login).getVisibility());

        activity.findViewById(R.id.tv_agree_agreement).performClick();
        assertEquals(AgreeMentActivity.class.getName(), nextScreen(activity));
        // The login button's clickability follows the agreement box: unchecked turns it off and
        // checked turns it back on.
        agree.setChecked(false);
        assertFalse(login.isClickable());
        agree.setChecked(true);
        assertTrue(login.isClickable());

        assertTrue(getCode.isEnabled());
        getCode.performClick();
        assertFalse(getCode.isEnabled());
        // The SMS request is asynchronous, so the code is read only after the server holds a
        // record for this number under "5".
        waitFor(() -> server.state().smsCode("13900000000", "5") != null);
        ((EditText) activity.findViewById(R.id.et_verification_code)).setText(server.state().smsCode("13900000000", "5").code);
        login.performClick();
        // Login finishes the screen. The session then holds customer "3", the typed mobile and
        // identity approval "0". The next screen is UserInfoTokenActivity, not the MainActivity2
        // that face login leads to.
        waitFor(activity::isFinishing);
        assertEquals("3", UserSession.getCustomerId());
        assertEquals("13900000000", UserSession.getMobile());
        assertEquals("0", UserSession.getIdentityApprove());
        assertEquals(UserInfoTokenActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void emptyFieldsAndWrongOrOldCodeEndInTheirMessages() throws Exception {
        LoginNewActivity activity = open("");
        EditText phone = (EditText) activity.findViewById(R.id.et_login_phone);
        EditText code = (EditText) activity.findViewById(R.id.et_verification_code);
        View login = activity.findViewById(R.id.tv_login);
        login.performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        phone.setText("13900000000");
        login.performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        phone.setText("13800000002");
        activity.findViewById(R.id.tv_send_again).performClick();
        waitFor(() -> server.state().smsCode("13800000002", "5") != null);
        State.SmsCode sent = server.state().smsCode("13800000002", "5");
        // Picks a code sure to differ from the sent one: "000001" if "000000" was sent, otherwise
        // "000000".
        code.setText(sent.code.equals("000000") ? "000001" : "000000");
        login.performClick();
        toast("验证码错误");
        // Six minutes on the server clock make the right code count as expired, so the same login
        // now gets the expired-code toast, not the wrong-code one.
        server.clock().advanceMinutes(6);
        code.setText(sent.code);
        login.performClick();
        toast("验证码已失效，请重新获取");
        // Neither failure closes the screen or sets a customer; "-1" is the id these tests read as
        // nobody logged in.
        assertFalse(activity.isFinishing());
        assertEquals("-1", UserSession.getCustomerId());
    }

    @Test
    public void faceLoginIsOfferedWhenOnForThePhoneAndLogsInAfterAPassedCheck() throws Exception {
        // The identity check is set to pass before the screen starts.
        RPSDK.setAnswer(RPSDK.AUDIT.AUDIT_PASS);
        final LoginNewActivity activity = open("13800000001");
        final View faceLink = activity.findViewById(R.id.tv_other_login);
        // The face link only works once it is visible and the screen holds a ticketId from the
        // server, so the test waits for both.
        waitFor(() -> faceLink.getVisibility() == View.VISIBLE && ReflectionHelpers.getField(activity, "ticketId") != null);
        faceLink.performClick();
        // The link opens a popup window; its face_login entry starts the check, which the preset
        // answer passes.
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.face_login).performClick();
        waitFor(activity::isFinishing);
        assertEquals("1", UserSession.getCustomerId());
        // After face login, "useName" still holds this number and the home screen follows.
        assertEquals("13800000001", PreferenceUtils.getInstance().getString("useName"));
        assertEquals(MainActivity2.class.getName(), nextScreen(activity));
    }

    @Test
    public void faceRepliesWithoutTheirDataNeitherCrashNorLogIn() throws Exception {
        // With faceEnabled null on this customer's record, the face reply lacks that field and the
        // link stays hidden.
        server.state().customerByUserId("13800000002").faceEnabled = null;
        LoginNewActivity activity = open("13800000002");
        waitFor(() -> true);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_other_login).getVisibility());
        // Feeds onResponse a FaceLoginBean with only result and msg, under the request code read
        // from the private faceLoginRequestCode field. Such a reply must neither throw nor log
        // anyone in.
        activity.onResponse(new Gson().fromJson("{\"result\":\"1\",\"msg\":\"成功\"}", FaceLoginBean.class),
                (Integer) ReflectionHelpers.getField(activity, "faceLoginRequestCode"));
        assertEquals("-1", UserSession.getCustomerId());
    }
}
