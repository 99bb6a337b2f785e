/*
 * Drives the trip screen through booking, unlocking, driving, returning and cancelling against the
 * server that ServerTest provides, and asserts on both the screens and the server's order and car
 * records. bookAndOpen logs in, books car 1, opens UnlockActivity for order 9001 and waits for its
 * data to load. Each test then clicks views and lets asynchronous replies and timers run through
 * waitFor and idle. It follows each started intent into the next activity, which Robolectric
 * builds. Moving the server clock and idling the main looper go together, so the server's charges
 * and the screen's periodic refresh both see the same time pass.
 */
package com.dalribex.template.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.session.UserSession;
import com.dalribex.template.testing.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.time.Duration;
import java.util.List;

import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The trip: a booked car is unlocked, driven, returned and priced; find it; cancel the booking. */
public class UnlockActivityTest extends ServerTest {

    /**
     * The order that bookAndOpen booked, kept for the whole test; tests read its price and status
     * after the screens have acted, so they rely on it being the record the server updates.
     */
    private State.Order order;

    /** Logs in and books car 1 as /order/submitNewOrder does; opens the trip screen on it. */
    private UnlockActivity bookAndOpen() throws Exception {
        login("13800000001");
        order = book();
        // The orderId extra must match the booked order's id; the return test checks that the
        // payment screen gets the same "9001".
        UnlockActivity trip = Robolectric.buildActivity(UnlockActivity.class,
                new Intent().putExtra("orderId", "9001")).setup().get();
        final TextView model = (TextView) trip.findViewById(R.id.tv_car_model);
        // The model text is filled asynchronously, so waiting for it ensures the order's details
        // have arrived before any test clicks.
        waitFor(() -> "北汽EC180".equals(model.getText().toString()));
        return trip;
    }

    private static void idle(long seconds) {
        // Moves only the main looper's clock so that delayed and repeating posts on it run; the
        // server clock is moved separately through server.clock().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Runs the main looper a second at a time until the screen has moved on. */
    private static void waitForLeaving(Activity activity) throws Exception {
        // Idling a second on each poll is needed because the screen finishes from a delayed post,
        // which never runs unless the looper advances.
        waitFor(() -> {
            idle(1);
            return activity.isFinishing();
        });
    }

    private static String nextScreen(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so a second call gives the next
        // navigation, not this one again.
        return shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
    }

    private static String confirm() {
        // Takes the newest dialog, reads its message and taps its positive button; when two
        // confirmations come in a row, the caller calls this twice and each call handles the
        // dialog then on top.
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString();
        dialog.findViewById(R.id.btn_positive).performClick();
        return message;
    }

    @Test
    public void unlockDriveAndReturnReachThePricedOrder() throws Exception {
        // Changed before booking, so every later request for car 1 returns this value.
        server.state().car("1").speakType = "2";
        final UnlockActivity trip = bookAndOpen();
        // Unlocked a minute after the free time: that charged minute (0.25) is part of the trip.
        server.clock().advanceMinutes(16);
        trip.findViewById(R.id.slideUnlock).performClick();
        // Unlocking finishes the trip screen; the intent it started is then replayed into a real
        // OrderDetailActivity1 so the extras travel with it.
        waitForLeaving(trip);
        OrderDetailActivity1 inUse = Robolectric.buildActivity(OrderDetailActivity1.class,
                shadowOf(trip).getNextStartedActivity()).setup().get();
        final TextView cost = (TextView) inUse.findViewById(R.id.tv_order_cost);
        waitFor(() -> cost.length() > 0);
        assertEquals("双闪找车", text(inUse, R.id.btn_order_find));
        inUse.findViewById(R.id.btn_order_find).performClick();
        waitFor(() -> "已双闪，请留意车辆".equals(text(inUse, R.id.tv_lock_feedback)));
        // The expected 17.35 covers the charged minute before unlocking plus the 30 minutes and 12
        // km added here.
        server.clock().advanceMinutes(30);
        server.state().car("1").odometer += 12;
        // A minute of looper time lets the in-use screen's refresh ask the server again, so the
        // cost text can change.
        idle(60);
        waitFor(() -> "费用 17.35元".equals(cost.getText().toString()));
        inUse.findViewById(R.id.btn_order_return).performClick();
        // Returning asks for confirmation first; without this tap the screen never leaves.
        confirm();
        waitForLeaving(inUse);
        Intent pay = shadowOf(inUse).getNextStartedActivity();
        assertEquals(".ui.activity.OrderDetailNewActivity", pay.getComponent().getShortClassName());
        assertEquals("9001", pay.getStringExtra("orderId"));
        // The server's order carries the same price the screen showed before returning.
        assertEquals(17.35, order.orderprice, 0.001);
    }

    @Test
    public void photosBeforeUnlockingAndAfterReturning() throws Exception {
        final UnlockActivity trip = bookAndOpen();
        // The settings are changed after the screen has opened, so the unlock step reads them when
        // the slider is tapped, not when the order loads.
        server.state().settings.iftakeImg = "1";
        server.state().settings.ifreturnImg = "1";
        trip.findViewById(R.id.slideUnlock).performClick();
        waitFor(() -> shadowOf(trip).peekNextStartedActivity() != null);
        Intent photos = shadowOf(trip).getNextStartedActivity();
        assertEquals(".ui.activity.FindCarPhotoActivity", photos.getComponent().getShortClassName());
        // Reporting RESULT_OK from the photo screen is what lets the unlock go on and the trip
        // screen finish.
        shadowOf(trip).receiveResult(photos, Activity.RESULT_OK, null);
        waitForLeaving(trip);
        OrderDetailActivity1 inUse = Robolectric.buildActivity(OrderDetailActivity1.class,
                shadowOf(trip).getNextStartedActivity()).setup().get();
        inUse.findViewById(R.id.btn_order_return).performClick();
        confirm();
        waitForLeaving(inUse);
        // With ifreturnImg set, returning leads to the return-photo screen rather than straight to
        // payment as in the first test.
        assertEquals(".ui.activity.ReturnCarPhotoActivity", nextScreen(inUse));
    }

    @Test
    public void freeTimeThenChargingThenCancelWithBothWarnings() throws Exception {
        // Stored in the session before opening, so the cancel warning quotes a limit of 2.
        UserSession.setCancelOrderCount("2");
        final UnlockActivity trip = bookAndOpen();
        trip.findViewById(R.id.btn_parking).performClick();
        Intent pictures = shadowOf(trip).getNextStartedActivity();
        // The parking button hands the viewer three picture links from the order; the
        // return-picture button is asserted visible, then gives two.
        assertEquals(3, pictures.getStringArrayListExtra("urls").size());
        assertEquals(View.VISIBLE, trip.findViewById(R.id.btn_return_picture).getVisibility());
        trip.findViewById(R.id.btn_return_picture).performClick();
        List<String> returnPictures = shadowOf(trip).getNextStartedActivity().getStringArrayListExtra("urls");
        assertEquals(2, returnPictures.size());
        for (String url : returnPictures) {
            // Each link is actually fetched and decoded, so the server must serve real image bytes
            // at those URLs.
            assertNotNull(BitmapFactory.decodeStream(new URL(url).openStream()));
        }
        server.clock().advanceMinutes(16);
        // Sixteen server minutes make one minute chargeable; fifteen looper minutes let the
        // screen's timer poll and show the cost, which is 0.25.
        idle(15 * 60);
        final TextView cost = (TextView) trip.findViewById(R.id.tv_cost);
        waitFor(() -> cost.getVisibility() == View.VISIBLE);
        assertEquals("已产生费用 0.25元", cost.getText().toString());
        trip.findViewById(R.id.txt_cancel).performClick();
        // Two dialogs follow in order: first the daily cancel-limit warning, then the
        // overtime-charge notice; each confirm() answers the newest one.
        assertEquals("每天取消订单不能超过2次，次数过多将影响用车，确定取消吗？", confirm());
        assertEquals(trip.getString(R.string.need_pay_overtime_charges), confirm());
        waitFor(trip::isFinishing);
        // A cancel after charges leaves status "30" and opens the order detail screen, while the
        // free cancel in the last test leaves "40" and goes home.
        assertEquals("30", order.status);
        assertEquals(".ui.activity.OrderDetailNewActivity", nextScreen(trip));
    }

    @Test
    public void findAndNavigateToTheCarThenCancelFreeGoesHome() throws Exception {
        final UnlockActivity trip = bookAndOpen();
        trip.findViewById(R.id.ivWhistle).performClick();
        final TextView feedback = (TextView) trip.findViewById(R.id.tv_lock_feedback);
        waitFor(() -> "已鸣笛，请留意车辆".equals(feedback.getText().toString()));
        // After the second tap on this icon, a geo: intent is expected, which hands navigation to
        // a map app.
        trip.findViewById(R.id.iv_icon_ll).performClick();
        trip.findViewById(R.id.iv_icon_ll).performClick();
        assertEquals("geo", shadowOf(trip).getNextStartedActivity().getData().getScheme());
        trip.findViewById(R.id.txt_cancel).performClick();
        assertEquals(trip.getString(R.string.confirm_cancel_trip), confirm());
        waitFor(trip::isFinishing);
        assertEquals("40", order.status);
        assertEquals(".ui.activity.MainActivity2", nextScreen(trip));
        // A free cancel also makes car 1 "free" again on the server.
        assertEquals("free", server.state().car("1").status);
    }
}
