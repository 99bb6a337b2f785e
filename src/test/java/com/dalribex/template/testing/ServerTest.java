package com.dalribex.template.testing;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dalribex.template.MyApplication;
import com.dalribex.template.bean.SmsLoginedBean;
import com.dalribex.template.session.UserSession;
import com.dalribex.template.utils.PreferenceUtils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import commonlibrary.application.BaseApplication;
import commonlibrary.config.ApiConfig;
import commonlibrary.event.EventBus;
import commonlibrary.volley.RequestManager;
import standin.StandInServer;
import standin.State;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that talk to the backend. The stand-in server (stubs/server) starts once and
 * stays up; before each test its state goes back to the seed data (standin/data.json), its clock
 * to real time, and the app's base URL points at it. Logged out unless login() is called.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected static StandInServer server;

    private final List<Activity> screens = new ArrayList<>();

    @Before
    public void pointAppAtServer() throws Exception {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) { screens.add(activity); }
            public void onActivityStarted(Activity activity) { }
            public void onActivityResumed(Activity activity) { }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) { }
        });
        // Requests that a test outside ServerTest left unanswered are no longer waited for.
        RequestManager.getInstance().getRequestQueue().cancelAll(request -> true);
        if (server == null) {
            server = new StandInServer().start();
        }
        server.reset();
        ApiConfig.setBaseUrl(server.url());
        BaseApplication.isFaceRequest = false;
        BaseApplication.isFaceOpen = false;
        BaseApplication.depositRequest = false;
        BaseApplication.isPreAuthPay = false;
    }

    /**
     * The server answers the test's requests before the next test resets it; the screens a test
     * leaves open, and their fragments, stay off the event bus and get no more replies, so later
     * tests don't hear them.
     */
    @After
    public void unregisterScreens() throws Exception {
        waitFor(() -> true);
        RequestManager.getInstance().getRequestQueue().cancelAll(request -> true);
        List<Object> subscribers = new ArrayList<>(screens);
        for (Activity screen : screens) {
            if (screen instanceof FragmentActivity) {
                subscribers.addAll(((FragmentActivity) screen).getSupportFragmentManager().getFragments());
            }
        }
        for (Object subscriber : subscribers) {
            if (EventBus.getDefault().isRegistered(subscriber)) {
                EventBus.getDefault().unregister(subscriber);
            }
        }
    }

    /** Stores the session of the seed customer with this mobile as login does. */
    protected static State.Customer login(String mobile) {
        State.Customer customer = server.state().customerByUserId(mobile);
        Gson gson = new Gson();
        SmsLoginedBean bean = gson.fromJson(gson.toJson(Collections.singletonMap("data", customer)), SmsLoginedBean.class);
        PreferenceUtils.getInstance().putString("useName", customer.mobile);
        UserSession.saveUser(bean);
        UserSession.setGender(customer.gender);
        UserSession.setIsCompany(customer.isCompany);
        UserSession.setIdentityApprove(customer.identityapprove);
        MyApplication.headImageUrl = ApiConfig.imageBaseUrl + customer.imgpath;
        UserSession.setHeadImageUrl(MyApplication.headImageUrl);
        return customer;
    }

    /** The text of the TextView with this id on the screen or in the view. */
    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Order 9001 of car 1, booked now for the logged-in customer, as /order/submitNewOrder leaves it. */
    protected static State.Order book() {
        State.Order order = new State.Order();
        order.id = "9001";
        order.customerId = UserSession.getCustomerId();
        order.vehicleId = "1";
        order.status = "0";
        order.createTime = server.clock().now();
        server.state().orders.add(order);
        server.state().car("1").status = "rented";
        return order;
    }

    /**
     * Runs the main looper (where replies are delivered) until every request sent has had its
     * reply and the condition holds, so that no late reply changes the screen after the wait;
     * 30 s at most (the longest wait here takes about 2 s).
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (repliesDue() == 0 && condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + condition);
            }
            Thread.sleep(10);
        }
    }

    /** The requests sent and neither answered nor cancelled (cancelAll's filter visits each). */
    private static int repliesDue() {
        int[] due = {0};
        RequestManager.getInstance().getRequestQueue().cancelAll(request -> {
            if (!request.isCanceled()) {
                due[0]++;
            }
            return false;
        });
        return due[0];
    }
}
