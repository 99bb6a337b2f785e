/*
 * Exercises a booked trip's server calls: the order's charging info, the car commands sent as type
 * codes, and cancelling. Each helper signs its RequestMap with an endpoint token and reads the
 * reply back from a shared Replies under the tag number it gave the model. advanceTo moves the
 * test server's clock to a wall-clock hour in Shanghai, so that day and night pricing and the
 * per-day cancel rules can be reached. Tests change car and order fields in the server state
 * between commands, and the next reply uses those values.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.AutoUseCarAndChargingBean;
import com.dalribex.template.bean.CancelOrderBean;
import com.dalribex.template.bean.ControlOrderCarBean;
import com.dalribex.template.session.UserSession;
import com.dalribex.template.testing.ServerTest;
import com.dalribex.template.utils.AppUtils;
import com.dalribex.template.utils.TokenUtils;

import org.junit.Test;

import java.util.Calendar;
import java.util.TimeZone;

import commonlibrary.volley.RequestMap;
import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The trip's calls (booked order, car commands, cancel) as the trip screens send them. */
public class TripModelsTest extends ServerTest {

    /**
     * Each model is built with a number, and await is given the same number to return that model's
     * reply.
     */
    private final ModelsTest.Replies replies = new ModelsTest.Replies();

    /** Moves the server's clock on to the next hour:00 in Shanghai. */
    private static void advanceTo(int hour) {
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        now.setTimeInMillis(server.clock().now());
        // The hours ahead, wrapped into 0..23, are converted to minutes and the minutes past the
        // hour are taken off; at 14:30 with a target of 20 this gives (20-14+24)%24*60-30 = 330.
        int minutes = (hour - now.get(Calendar.HOUR_OF_DAY) + 24) % 24 * 60 - now.get(Calendar.MINUTE);
        // A result of zero or less means the hour is now or has just passed, so the clock moves a
        // full day further; at 20:15 with a target of 20 this is -15 + 1440 = 1425 minutes.
        server.clock().advanceMinutes(minutes <= 0 ? minutes + 1440 : minutes);
    }

    private AutoUseCarAndChargingBean.DataEntity orderInfo() throws Exception {
        RequestMap map = new RequestMap();
        // Every helper here addresses order 9001.
        map.put("orderId", "9001");
        map.put("token", TokenUtils.getToken("/order/autoUseCarAndCharging", map));
        new AutoUseCarAndChargingModel(replies, map, 1);
        return replies.<AutoUseCarAndChargingBean>await(1).getData();
    }

    private ControlOrderCarBean command(String type) throws Exception {
        RequestMap map = new RequestMap();
        map.put("customerId", UserSession.getCustomerId());
        map.put("orderId", "9001");
        map.put("type", type);
        // Every command type is signed with the lock endpoint's token, whatever the type says.
        map.put("token", TokenUtils.getToken("/operation/lock", map));
        new ControlOrderCarModel(replies, map, 2);
        return replies.await(2);
    }

    private CancelOrderBean cancel() throws Exception {
        RequestMap map = new RequestMap();
        map.put("customerId", UserSession.getCustomerId());
        map.put("orderId", "9001");
        map.put("token", TokenUtils.getToken("/order/orderCancel", map));
        new CancelOrderModel(replies, map, 3);
        return replies.await(3);
    }

    /** The trip's path (unlock, drive, return, price) is UnlockActivityTest's; these are its refusals and record. */
    @Test
    public void commandsFollowTheOrderAndAReturnNeedsAnOutlet() throws Exception {
        login("13800000001");
        State.Order order = book();
        // Type "2" ends the trip, and sent before the unlock it is refused with 10005.
        assertEquals("10005", command("2").getCode());
        command("1");
        State.Car car = server.state().car("1");
        server.clock().advanceMinutes(30);
        car.odometer += 12;
        car.latitude += 0.05;
        // Moving the car 0.05 degrees of latitude away puts it outside the return area, which
        // gives a warning code and the park-in-area message instead of a return.
        ControlOrderCarBean far = command("2");
        assertTrue(AppUtils.isWarningCode(far));
        assertEquals("请将车辆停放在还车区域内", far.getMessage());
        car.latitude -= 0.05;
        // Once the car is back in place, the return goes through and reports orderFinish "0"
        // together with the trip's 30 minutes and 12 km.
        assertEquals("0", command("2").getData().getOrderFinish());
        assertEquals(30, order.ordertime);
        assertEquals(12, order.mileage);
        // Only the sum of the time and mileage discounts, 3.9, is checked.
        assertEquals(1.5 + 2.4, order.discountminmoney + order.discountmileagemoney, 0.001);
        assertEquals("free", car.status);
        // The same type "1" on a finished order only reports orderFinish "1", and type "4" is
        // refused with 10004.
        assertEquals("1", command("1").getData().getOrderFinish());
        assertEquals("10004", command("4").getCode());
    }

    @Test
    public void dayAndNightCapsMinimumAndServices() throws Exception {
        login("13800000001");
        advanceTo(20);
        State.Order order = book();
        // Service "2" is set on the order in both trips here, and 10 appears in both totals.
        order.serviceInsuranceIds = "2";
        command("1");
        // 20:00-22:00 day: 120 min at 0.25; 22:00-07:00 night: capped at 29; 07:00-08:00: 60 min.
        server.clock().advanceMinutes(12 * 60);
        command("2");
        // 30 for the day part, 29 for the capped night, 15 for 07:00-08:00 and 10 with the service
        // add up to 84.
        assertEquals(30 + 29 + 15 + 10, order.orderprice, 0.001);
        // The time discounts for the three parts add up to 19.
        assertEquals(6 + 10 + 3, order.discountminmoney, 0.001);

        State.Car car = server.state().car("1");
        car.minConsumptionType = "2";
        car.minConsumption = "100";
        // The orders are cleared so that get(0) below can only be the new booking.
        server.state().orders.clear();
        book().serviceInsuranceIds = "2";
        command("1");
        server.clock().advanceMinutes(10);
        command("2");
        // With a minimum of type "2" set to 100, ten minutes of driving are charged at 100, plus
        // the same 10 as before.
        assertEquals(100 + 10, server.state().orders.get(0).orderprice, 0.001);
    }

    /** Free and charged cancels from the screen are UnlockActivityTest's; these are the rules around them. */
    @Test
    public void cancelRules() throws Exception {
        State.Customer customer = login("13800000001");
        advanceTo(10);
        book();
        cancel();
        // Cancelling an order that is already cancelled is refused with 10004.
        assertEquals("10004", cancel().getCode());

        server.state().orders.clear();
        State.Order order = book();
        server.clock().advanceMinutes(20);
        // Twenty minutes after booking, the remaining charge-free time is 40 minutes in
        // milliseconds, give or take 2 seconds, so the free window ends 60 minutes after the
        // booking.
        assertEquals(40 * 60000, Long.parseLong(orderInfo().getRemainingChargeEndTime()), 2000);
        assertEquals("1", cancel().getData().getIsCharge());
        // This cancel is charged at 1.25, and the customer's cancel count of 2 includes the
        // earlier cancel made the same day.
        assertEquals(1.25, order.orderprice, 0.001);
        assertEquals(2, customer.cancelCount);

        server.state().orders.clear();
        book();
        command("1");
        CancelOrderBean unlocked = cancel();
        // After the unlock, cancelling is refused with 10006 and the reply carries order state
        // "10".
        assertEquals("10006", unlocked.getCode());
        assertEquals("10", unlocked.getData().getOrderState());
    }
}
