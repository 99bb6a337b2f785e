/*
 * Drives renting, the order detail and payment through the app's request models against the test
 * server, with no screens involved. The helpers rent, detail and pay each build a RequestMap, sign
 * it with a token for their endpoint, construct a model with a tag number and then read the reply
 * from the shared Replies under that same number. The returned helper edits the server's live
 * state directly, so the next request sees a finished trip with its price. Each test logs a
 * customer in first, because the helpers read the customer id and token from the session.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.CreateNewOrderTwoBean;
import com.dalribex.template.bean.GetCanCarListBean;
import com.dalribex.template.bean.OrderDetailNewBean;
import com.dalribex.template.bean.OrderPayMentBean;
import com.dalribex.template.session.UserSession;
import com.dalribex.template.testing.ServerTest;
import com.dalribex.template.utils.TokenUtils;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import commonlibrary.volley.RequestMap;
import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Renting a car, its order and paying it, through the models as the panel and order screen build them. */
public class RentalTest extends ServerTest {

    /**
     * One Replies serves every helper: a model is built with a number, and await is then given the
     * same number to fetch that model's reply.
     */
    private final ModelsTest.Replies replies = new ModelsTest.Replies();

    /**
     * Books the car for the logged-in customer with compulsory insurance 1 and service "2,", and
     * returns the raw bean so that refusals can be checked by code or message.
     */
    private CreateNewOrderTwoBean rent(String vehicleId) throws Exception {
        RequestMap params = new RequestMap();
        params.put("customerId", UserSession.getCustomerId());
        params.put("vehicleId", vehicleId);
        // The token is taken before the remaining fields are put, so the enterprise flag and
        // insurance ids play no part in computing it.
        params.put("token", TokenUtils.getToken("/order/submitNewOrder", params));
        params.put("isEnterprise", "0");
        params.put("compulsoryInsuranceIds", "1");
        params.put("serviceInsuranceIds", "2,");
        new CreateNewOrderTwoModel(replies, params, 3);
        return replies.await(3);
    }

    private OrderDetailNewBean.DataBean detail(String orderId) throws Exception {
        RequestMap params = new RequestMap();
        params.put("orderId", orderId);
        params.put("token", TokenUtils.getToken("/order/getOrderDetail", params));
        new SetOrderDetailNewModel(replies, params, 1);
        // Returns only the data part, so a reply without data yields null here rather than a
        // failed assertion.
        return replies.<OrderDetailNewBean>await(1).getData();
    }

    private OrderPayMentBean pay(String orderId, String paymentType, String couponId) throws Exception {
        RequestMap params = new RequestMap();
        params.put("orderId", orderId);
        params.put("paymentType", paymentType);
        params.put("token", TokenUtils.getToken("/consumption/doPayment", params));
        // A null coupon leaves the field out entirely; like the enterprise flag above, it is put
        // after the token is taken.
        if (couponId != null) {
            params.put("couponId", couponId);
        }
        new OrderPayMentModel(replies, params, 272);
        return replies.await(272);
    }

    /** The order's trip ends: the return prices it (the trip's part) and it waits for payment. */
    private static State.Order returned(String orderId, double price) {
        for (State.Order order : server.state().orders) {
            if (order.id.equals(orderId)) {
                order.status = "20";
                order.orderprice = price;
                return order;
            }
        }
        // An unknown id fails the test with that id as the message.
        throw new AssertionError(orderId);
    }

    /** Renting from the panel is RentTest's; these are what the rented car means to others. */
    @Test
    public void aRentedCarLeavesTheListAndIsRefusedToOthers() throws Exception {
        login("13800000001");
        rent("2");
        RequestMap city = new RequestMap();
        city.put("cityId", "1");
        // The list of cars for city 1 is fetched after the rent, so car 2 should already be
        // missing from it.
        new OneKeyRentNewModel(replies, city, 4);
        GetCanCarListBean cars = replies.await(4);
        for (GetCanCarListBean.DataBean.ListBean car : cars.getData().getList()) {
            assertTrue(!car.getId().equals("2"));
        }
        // The list goes whole into an intent or a file.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(cars);
        // The second customer gets identity approval and member type 1, the two conditions that
        // refusalsFollowTheCustomersStanding shows are checked first, so the only refusal left is
        // that car 2 is taken.
        State.Customer other = login("13800000002");
        other.identityapprove = "1";
        other.memberType = 1;
        assertEquals("该车辆已被预订", rent("2").getMessage());
    }

    @Test
    public void refusalsFollowTheCustomersStanding() throws Exception {
        State.Customer customer = login("13800000002");
        customer.identityapprove = "1";
        // With identity approved but no member type, the deposit refusal comes first, before any
        // check on money or cancels.
        assertEquals("请先缴纳保证金", rent("1").getMessage());
        customer.memberType = 1;
        State.Car car = server.state().car("1");
        car.minConsumptionType = "2";
        car.minConsumption = "30";
        // The car's minimum is 30 with type "2": 29.99 falls short and gets 10005, while 30.00
        // equals the minimum and passes that check.
        customer.remainmoney = "29.99";
        assertEquals("10005", rent("1").getCode());
        customer.remainmoney = "30.00";
        // Setting the cancel day to today by the server clock makes the count apply: 3 cancels get
        // 10007, and 2 let the rent succeed with 10000.
        customer.cancelDay = standin.TripApi.day(server.clock().now());
        customer.cancelCount = 3;
        assertEquals("10007", rent("1").getCode());
        customer.cancelCount = 2;
        assertEquals("10000", rent("1").getCode());
    }

    @Test
    public void theBalancePaysThePricedOrderLessTheCoupon() throws Exception {
        State.Customer customer = login("13800000001");
        State.Coupon coupon = new State.Coupon();
        coupon.id = "71";
        coupon.customerId = customer.id;
        coupon.couponMoney = "5.00";
        server.state().coupons.add(coupon);
        String orderId = rent("1").getData().getOrderId();
        // Right after renting, the order has no price yet, so the balance payment is refused with
        // the no-payment-needed message.
        assertEquals("该订单无需支付", pay(orderId, "0", null).getMessage());
        returned(orderId, 30.5);
        assertEquals(30.5, detail(orderId).getOrderprice(), 0);

        // Paying with the balance and coupon 71 leaves a cost of 30.5 - 5.00 = 25.5 and moves the
        // order to status 50, as the detail read next shows.
        assertEquals("10000", pay(orderId, "0", "71").getCode());
        OrderDetailNewBean.DataBean paid = detail(orderId);
        assertEquals(50, paid.getOrderstatus());
        assertEquals(25.5, paid.getOrdercostprice(), 0);
        assertEquals(71, paid.getCouponId());
        assertEquals(5.0, paid.getCouponMoney(), 0);

        // A second priced order cannot use coupon 71, because the first payment spent it.
        String next = rent("3").getData().getOrderId();
        returned(next, 10);
        assertEquals("优惠券不可用", pay(next, "0", "71").getMessage());
    }

    @Test
    public void aShortBalanceAndThePrepaysLeaveTheOrderUnpaid() throws Exception {
        State.Customer customer = login("13800000001");
        String orderId = rent("1").getData().getOrderId();
        State.Order order = returned(orderId, 200.01);
        assertEquals("10005", pay(orderId, "0", null).getCode());
        // Payment type "1" returns prepay data: the amount as the string "200.01" and a prepay id
        // that contains the order id.
        OrderPayMentBean.DataEntity wechat = pay(orderId, "1", null).getData();
        assertEquals("200.01", wechat.getAmount());
        assertTrue(wechat.getPrepayid().contains(orderId));
        assertTrue(pay(orderId, "4", null).getData().getSign().contains("total_amount=200.01"));
        // Neither the refused balance payment nor the two prepay requests changed the order's
        // status or the balance.
        assertEquals("20", order.status);
        assertEquals("200.00", customer.remainmoney);
    }
}
