/*
 * Runs the order detail screen through pricing, coupon choice, payment and evaluation in
 * Robolectric, with the order seeded into the test server. open starts the screen for order 2001
 * and keeps its controller, so a test can tear the screen down later. next takes the intent the
 * screen started, checks which activity it targets and builds that activity from it. payBy works
 * the payment dialog that the pay button opens.
 */
package com.dalribex.template.rental;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.bean.OrderDetailNewBean;
import com.dalribex.template.manager.ListenerManager;
import com.dalribex.template.testing.ServerTest;
import com.dalribex.template.ui.activity.CommentActivity;
import com.dalribex.template.ui.activity.CouponSelectActivity;
import com.dalribex.template.ui.activity.EvrentalPaySucceedActivity;
import com.dalribex.template.ui.activity.MainActivity2;
import com.dalribex.template.ui.activity.OrderDetailNewActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order screen: a returned order priced, paid with a coupon and the balance, evaluated. */
public class OrderScreenTest extends ServerTest {

    /** An order of car 1 with its insurance and service, in the status given, priced 45.50. */
    private static State.Order order(String status) {
        State.Order order = new State.Order();
        order.id = "2001";
        order.customerId = "1";
        order.vehicleId = "1";
        order.status = status;
        order.compulsoryInsuranceIds = "1";
        order.serviceInsuranceIds = "2,";
        order.orderprice = 45.5;
        order.ordercostprice = 45.5;
        // The order goes into the server's live list, so the test can check its fields after the
        // screen has acted on it.
        server.state().orders.add(order);
        return order;
    }

    /**
     * Holds the controller of the most recent open, so noCouponAfterACoupon... can destroy that
     * screen.
     */
    private ActivityController<OrderDetailNewActivity> screen;

    private OrderDetailNewActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailNewActivity.class).putExtra("orderId", "2001");
        screen = Robolectric.buildActivity(OrderDetailNewActivity.class, intent).setup();
        final OrderDetailNewActivity activity = screen.get();
        // The detail block is shown only after the order detail has loaded, so the test waits for
        // it.
        waitFor(() -> activity.findViewById(R.id.ll_ordernew).isShown());
        return activity;
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        // peek leaves the intent queued, and getNextStartedActivity then takes it off the queue.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void payBy(int way) {
        // Uses the latest dialog, which is the payment chooser opened by the pay button just
        // before.
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(way).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
    }

    @Test
    public void payThePricedOrderWithACouponFromTheBalance() throws Exception {
        State.Customer customer = login("13800000001");
        State.Order order = order("20");
        final OrderDetailNewActivity activity = open();
        // The number of usable coupons arrives after the detail, so the test waits for it.
        waitFor(() -> text(activity, R.id.tv_youhui).equals("可用2张"));
        assertEquals("待支付", text(activity, R.id.tv_orderdetail_status));
        // Compulsory insurance "1" and service "2," give two insurance rows.
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.ll_orderinsurance)).getChildCount());

        activity.findViewById(R.id.tv_youhui).performClick();
        final CouponSelectActivity coupons = next(activity, CouponSelectActivity.class);
        final ListView list = (ListView) coupons.findViewById(R.id.lv_coupon);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // A null view is enough for the click; the total falls from 45.50 to 40.50, so the coupon
        // at position 0 is worth 5.00.
        list.performItemClick(null, 0, 0);
        assertEquals("40.50", text(activity, R.id.tv_zongji));

        activity.findViewById(R.id.btn_pay).performClick();
        payBy(R.id.ll_account);
        // Confirms the balance payment in the dialog that follows.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        EvrentalPaySucceedActivity result = next(activity, EvrentalPaySucceedActivity.class);
        assertEquals("支付成功", text(result, R.id.tv_pay_result));
        assertEquals("50", order.status);
        // Paying 40.50 leaves 159.50, so the balance was 200.00 before.
        assertEquals("159.50", customer.remainmoney);
        assertTrue(server.state().coupons.get(0).used);
        assertTrue(activity.isFinishing());
        result.findViewById(R.id.btn_pay_result).performClick();
        assertEquals(MainActivity2.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aShortBalanceAsksForAnotherWayAndAnUnpaidAlipayShowsTheFailure() throws Exception {
        // The balance is lowered before logging in, so it is already 10.00 when the screen and the
        // payment read it.
        server.state().customerByUserId("1").remainmoney = "10.00";
        login("13800000001");
        State.Order order = order("20");
        OrderDetailNewActivity activity = open();
        activity.findViewById(R.id.btn_pay).performClick();
        payBy(R.id.ll_account);
        // The balance payment is refused with the insufficient-balance prompt and nothing is paid.
        assertEquals("您当前的账户余额不足，请选择其他方式进行支付",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());

        activity.findViewById(R.id.btn_pay).performClick();
        // A payment by the other method that never completes leads to the failure screen, while
        // the order stays at "20" and the order screen stays open.
        payBy(R.id.ll_alipay);
        EvrentalPaySucceedActivity result = next(activity, EvrentalPaySucceedActivity.class);
        assertEquals("支付失败", text(result, R.id.tv_pay_result));
        assertEquals("20", order.status);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void noCouponAfterACouponIsTheFullPriceAndAClosedScreenHearsNoMore() throws Exception {
        login("13800000001");
        order("20");
        OrderDetailNewActivity activity = open();
        // The selections are sent through ListenerManager, just as the coupon screen sends them.
        ListenerManager.getInstance().sendCouponSelected("1", "40.50");
        ListenerManager.getInstance().sendCouponSelected("", "不使用优惠券");
        // Choosing no coupon after a coupon restores the full price, shown with the currency
        // suffix.
        assertEquals("45.50元", text(activity, R.id.tv_zongji));
        // Once destroyed, the screen no longer receives selections, so the coupon sent next leaves
        // the total as it was.
        screen.pause().stop().destroy();
        ListenerManager.getInstance().sendCouponSelected("1", "40.50");
        assertEquals("45.50元", text(activity, R.id.tv_zongji));
    }

    @Test
    public void evaluateAFinishedOrder() throws Exception {
        login("13800000001");
        order("50");
        OrderDetailNewActivity activity = open();
        // A detail without an insurance list is shown too.
        activity.onResponse(new Gson().fromJson("{\"code\":\"10000\",\"data\":{\"orderno\":\"2002\",\"orderstatus\":50}}",
                OrderDetailNewBean.class), R.layout.activity_order_detail_new);
        assertEquals("2002", text(activity, R.id.tv_order_num));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_evaluate).getVisibility());
        activity.findViewById(R.id.ll_evaluate).performClick();
        final CommentActivity comment = next(activity, CommentActivity.class);
        ((RatingBar) comment.findViewById(R.id.rb_comment)).setRating(4);
        ((EditText) comment.findViewById(R.id.et_comment)).setText("车很干净");
        comment.findViewById(R.id.btn_comment_submit).performClick();
        waitFor(comment::isFinishing);
        State.Feedback feedback = server.state().feedbacks.get(0);
        assertEquals("2", feedback.type);
        // The 4-star rating is saved as faultType "4" on feedback of type "2", together with the
        // comment text.
        assertEquals("4", feedback.faultType);
        assertEquals("车很干净", feedback.customerFeed);
    }
}
