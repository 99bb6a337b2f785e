/*
 * Runs the identity-check screen once for each audit answer that RPSDK is set to give, and checks
 * where each answer is recorded. A pass reaches the server's customer and the session; a fail or
 * pending answer reaches only the session. Every finished check posts the event 666. The Events
 * subscriber is registered on the EventBus before each test and unregistered after it, and the
 * RPSDK answer is cleared afterwards so the next test does not inherit it.
 */
package com.dalribex.template.ui.activity;

import android.view.View;

import com.alibaba.security.rp.RPSDK;
import com.dalribex.template.R;
import com.dalribex.template.session.UserSession;
import com.dalribex.template.testing.ServerTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import commonlibrary.event.EventBus;
import standin.State;

import static org.junit.Assert.assertEquals;

public class UserInfoTokenActivityTest extends ServerTest {

    /** The events the home screen would get. */
    public static class Events {
        /**
         * Events in arrival order; the tests compare its string form.
         */
        final List<String> posted = new ArrayList<>();

        public void onEventMainThread(String event) {
            posted.add(event);
        }
    }

    private final Events events = new Events();

    @Before
    public void listen() {
        EventBus.getDefault().register(events);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(events);
        // Clears the answer so a later test does not run with this one's answer.
        RPSDK.setAnswer(null);
    }

    private UserInfoTokenActivity check(RPSDK.AUDIT answer) throws Exception {
        RPSDK.setAnswer(answer);
        final UserInfoTokenActivity activity = Robolectric.setupActivity(UserInfoTokenActivity.class);
        final View start = activity.findViewById(R.id.btn_start_token);
        // The start button is disabled until the screen is ready; clicking it earlier would do
        // nothing.
        waitFor(start::isEnabled);
        start.performClick();
        waitFor(activity::isFinishing);
        return activity;
    }

    @Test
    public void passedCheckIsRecordedByTheServerAndTellsTheHomeScreen() throws Exception {
        State.Customer customer = login("13800000002");
        check(RPSDK.AUDIT.AUDIT_PASS);
        assertEquals("1", customer.identityapprove);
        assertEquals("1", UserSession.getIdentityApprove());
        assertEquals("[666]", events.posted.toString());
    }

    @Test
    public void failedOrPendingCheckIsKeptOnlyInTheSession() throws Exception {
        State.Customer customer = login("13800000002");
        check(RPSDK.AUDIT.AUDIT_FAIL);
        // In the session, a failed check is "2" and a pending one "3", while the server's customer
        // stays at "0".
        assertEquals("2", UserSession.getIdentityApprove());
        check(RPSDK.AUDIT.AUDIT_IN_AUDIT);
        assertEquals("3", UserSession.getIdentityApprove());
        assertEquals("0", customer.identityapprove);
        assertEquals("[666, 666]", events.posted.toString());
    }
}
