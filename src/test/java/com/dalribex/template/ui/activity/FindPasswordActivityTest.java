/*
 * Walks FindPasswordActivity through its checks in order, reading each outcome from the latest
 * toast. The steps are an empty phone, a phone too short, an unknown number, a missing code,
 * mismatched passwords, a wrong code and finally the right one. confirm() clicks the confirm
 * button and returns the newest toast, which may be an earlier step's if the click shows none. The
 * server's stored sms codes and the customer's password show whether a request got through.
 */
package com.dalribex.template.ui.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.testing.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FindPasswordActivityTest extends ServerTest {

    private FindPasswordActivity activity;

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String confirm() {
        activity.findViewById(R.id.ripple_findpwd_confrim).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void codeSentToThePhoneSetsTheNewPasswordAndLeadsToLogin() throws Exception {
        State.Customer customer = server.state().customerByUserId("13800000002");
        activity = Robolectric.setupActivity(FindPasswordActivity.class);
        final TextView sendCode = (TextView) activity.findViewById(R.id.tv_findpwd_sendmail);
        assertEquals("请输入手机号", confirm());
        // Ten digits instead of eleven.
        type(R.id.et_findpwd_phone, "1380000000");
        sendCode.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(R.id.et_findpwd_phone, "13900000000");
        sendCode.performClick();
        waitFor(() -> true);
        // For this number the button stays enabled and the server stores no code of type 2.
        assertTrue(sendCode.isEnabled());
        assertNull(server.state().smsCode("13900000000", "2"));

        type(R.id.et_findpwd_phone, "13800000002");
        sendCode.performClick();
        waitFor(() -> !sendCode.isEnabled());
        assertEquals("您还没有输入验证码", confirm());
        String code = server.state().smsCode("13800000002", "2").code;
        // Picks a code that differs from the real one: 000001 when the real code is 000000,
        // otherwise 000000.
        type(R.id.et_findpwd_inputcode, code.equals("000000") ? "000001" : "000000");
        type(R.id.et_findpwd_inputpwd, "abc123");
        type(R.id.et_findpwd_confrimpwd, "abc124");
        assertEquals("两次密码不一致", confirm());
        type(R.id.et_findpwd_confrimpwd, "abc123");
        confirm();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The wrong code leaves the password unset and the screen open.
        assertNull(customer.password);
        assertFalse(activity.isFinishing());

        type(R.id.et_findpwd_inputcode, code);
        confirm();
        waitFor(activity::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("abc123", customer.password);
        assertEquals(LoginNewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
