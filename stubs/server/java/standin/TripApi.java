package standin;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The trip: a booked order's free pickup time and charged holding time, cancelling it, the car's
 * commands (a plain stand-in of the car that answers for the order's own car), the photo setting
 * and fault reports / feedback. Order status: "0" booked, "10" in use, "20" returned and to pay,
 * "30" cancelled with a holding charge to pay, "40" cancelled, "50" paid.
 */
public class TripApi implements Api {

    /** Car commands ("type" of /operation/lock). */
    static final String UNLOCK = "1";
    static final String RETURN = "2";
    static final String FIND = "4";
    /** How near an outlet (metres) a car must be parked to be returned. */
    static final double RETURN_RADIUS = 500;

    @Override
    public void register(Map<String, Endpoint> routes) {
        routes.put("/order/autoUseCarAndCharging", this::autoUseCarAndCharging);
        routes.put("/order/orderCancel", this::orderCancel);
        routes.put("/operation/lock", this::lock);
        routes.put("/order/getTakeReturnSetting", this::getTakeReturnSetting);
        routes.put("/customerFaultFeed/appearCustomerFaultFeed", this::appearCustomerFaultFeed);
    }

    /**
     * An open order with its car: while booked, the free time left (remainingUnpayEndTime, "-1"
     * once it is over), then the charged time left and its cost; in use, the trip's minutes
     * (chargingTimespan) and cost so far.
     * 10004 with the order's state: the order has ended.
     */
    Object autoUseCarAndCharging(Call call) {
        call.checkToken();
        State.Order order = call.order("orderId");
        if (!order.status.equals("0") && !order.status.equals("10")) {
            return ended(order, "10004", "订单已结束");
        }
        State.Car car = call.state.car(order.vehicleId);
        State.Park park = call.state.park(car.parkId);
        long now = call.clock.now();
        long freeEnd = freeEnd(call.state, order);
        long chargeEnd = chargeEnd(call.state, order);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("orderState", order.status);
        data.put("vehicleId", car.id);
        data.put("lat", String.valueOf(car.latitude));
        data.put("lng", String.valueOf(car.longitude));
        data.put("rentPosition", park == null ? "" : park.name + " " + park.address);
        data.put("vehileModePic", car.categoryImg);
        data.put("vehicleMode", car.categoryName);
        data.put("plateNo", car.carNum);
        data.put("speakType", car.speakType);
        data.put("parkingPic1", car.pic1);
        data.put("parkingPic2", car.pic2);
        data.put("parkingPic3", car.pic3);
        if (park != null) {
            data.put("returnPic", park.returnPic);
            data.put("returnImg1", park.returnImg1);
            data.put("returnImg2", park.returnImg2);
        }
        data.put("orderTime", String.valueOf(order.createTime));
        data.put("unpayTimespan", call.state.settings.unpayTimespan);
        data.put("chargingTimespan", call.state.settings.chargingTimespan);
        if (order.status.equals("10")) {
            State.Order trip = copy(order);
            Pricing.priceTrip(call.state, trip, car, now);
            data.put("chargingTime", String.valueOf(order.chargingstartdate));
            data.put("chargingTimespan", String.valueOf(trip.ordertime));
            data.put("cost", String.valueOf(trip.orderprice));
        } else if (now < freeEnd) {
            data.put("chargingTime", String.valueOf(freeEnd));
            data.put("remainingUnpayEndTime", String.valueOf(freeEnd - now));
            data.put("remainingChargeEndTime", String.valueOf(chargeEnd - freeEnd));
            data.put("cost", "0");
        } else {
            data.put("chargingTime", String.valueOf(freeEnd));
            data.put("remainingUnpayEndTime", "-1");
            data.put("remainingChargeEndTime", String.valueOf(Math.max(0, chargeEnd - now)));
            data.put("cost", String.valueOf(Pricing.round(Pricing.holdingFee(call.state, order, car, now))));
        }
        return Reply.ok(data);
    }

    /**
     * Cancels a booked order and frees its car: within the free time at no charge (status "40",
     * isCharge "0"), later with the holding time charged (status "30", isCharge "1"). Counts the
     * customer's cancellations of the day. 10006: the car is unlocked already; 10004: the order
     * has ended; both with the order's state.
     */
    Object orderCancel(Call call) {
        call.checkToken();
        State.Customer customer = call.customer("customerId");
        State.Order order = call.order("orderId");
        if (!order.customerId.equals(customer.id)) {
            throw new Reply.Failure("10001", "订单不存在");
        }
        if (order.status.equals("10")) {
            return ended(order, "10006", "车辆已解锁，无法取消订单");
        }
        if (!order.status.equals("0")) {
            return ended(order, "10004", "订单已结束");
        }
        State.Car car = call.state.car(order.vehicleId);
        long now = call.clock.now();
        Pricing.priceHolding(call.state, order, car, now);
        order.status = order.orderprice > 0 ? "30" : "40";
        order.returnvehicledate = now;
        car.status = "free";
        String today = day(now);
        customer.cancelCount = today.equals(customer.cancelDay) ? customer.cancelCount + 1 : 1;
        customer.cancelDay = today;
        return Reply.ok(state(order));
    }

    /**
     * A command to the order's car: "1" unlocks it (a booked order starts its trip), "4" sounds
     * the horn or flashes the lights, "2" locks it and returns it (the trip ends, is priced and
     * the order is to pay). An order that has ended answers orderFinish "1". 10003: returned
     * outside a return area; 10005: returned before it was unlocked; 10004: find a car of an
     * ended order.
     */
    Object lock(Call call) {
        call.checkToken();
        State.Customer customer = call.customer("customerId");
        State.Order order = call.order("orderId");
        String type = call.param("type");
        if (!order.customerId.equals(customer.id)) {
            throw new Reply.Failure("10001", "订单不存在");
        }
        if (!type.equals(UNLOCK) && !type.equals(RETURN) && !type.equals(FIND)) {
            throw new Reply.Failure("10001", "不支持的指令");
        }
        State.Car car = call.state.car(order.vehicleId);
        if (!order.status.equals("0") && !order.status.equals("10")) {
            if (type.equals(FIND)) {
                throw new Reply.Failure("10004", "订单已结束");
            }
            return Reply.ok(finish("1"));
        }
        long now = call.clock.now();
        if (type.equals(UNLOCK) && order.status.equals("0")) {
            order.status = "10";
            order.chargingstartdate = now;
            order.startOdometer = car.odometer;
            State.Park park = call.state.park(car.parkId);
            order.rentBranch = park == null ? "" : park.name;
        } else if (type.equals(RETURN)) {
            if (order.status.equals("0")) {
                throw new Reply.Failure("10005", "车辆未解锁，请先开锁用车");
            }
            State.Park park = nearestPark(call.state, car);
            if (park == null || VehicleApi.distance(car.latitude, car.longitude, park.latitude, park.longitude) > RETURN_RADIUS) {
                throw new Reply.Failure("10003", "请将车辆停放在还车区域内");
            }
            Pricing.priceTrip(call.state, order, car, now);
            order.returnvehicledate = now;
            order.returnBranch = park.name;
            order.status = "20";
            car.parkId = park.id;
            car.status = "free";
        }
        return Reply.ok(finish("0"));
    }

    /** Whether photos of the car are asked for before unlocking and after returning it. */
    Object getTakeReturnSetting(Call call) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("ifreturnImg", call.state.settings.ifreturnImg);
        data.put("iftakeImg", call.state.settings.iftakeImg);
        return Reply.ok(data);
    }

    /** Keeps a fault report (type "0", with faultType) or feedback (with customerFeed). */
    Object appearCustomerFaultFeed(Call call) {
        call.checkToken();
        State.Feedback feedback = new State.Feedback();
        feedback.customerId = call.customer("customerId").id;
        feedback.orderId = call.optional("orderId");
        feedback.type = call.param("type");
        feedback.faultType = call.optional("faultType");
        feedback.customerFeed = call.optional("customerFeed");
        feedback.feedImgs = call.optional("feedImgs");
        if (feedback.faultType == null && feedback.customerFeed == null) {
            throw new Reply.Failure("10001", "请填写反馈内容");
        }
        call.state.feedbacks.add(feedback);
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("code", "10000");
        reply.put("message", "提交成功，感谢您的反馈");
        return reply;
    }

    static long freeEnd(State state, State.Order order) {
        return order.createTime + Long.parseLong(state.settings.unpayTimespan) * 60000;
    }

    static long chargeEnd(State state, State.Order order) {
        return freeEnd(state, order) + Long.parseLong(state.settings.chargingTimespan) * 60000;
    }

    private static State.Park nearestPark(State state, State.Car car) {
        State.Park nearest = null;
        for (State.Park park : state.parks) {
            if (nearest == null || VehicleApi.distance(car.latitude, car.longitude, park.latitude, park.longitude)
                    < VehicleApi.distance(car.latitude, car.longitude, nearest.latitude, nearest.longitude)) {
                nearest = park;
            }
        }
        return nearest;
    }

    private static State.Order copy(State.Order order) {
        State.Order copy = new State.Order();
        copy.createTime = order.createTime;
        copy.chargingstartdate = order.chargingstartdate;
        copy.startOdometer = order.startOdometer;
        copy.compulsoryInsuranceIds = order.compulsoryInsuranceIds;
        copy.serviceInsuranceIds = order.serviceInsuranceIds;
        return copy;
    }

    public static String day(long time) {
        return Clock.format(time, "yyyy-MM-dd");
    }

    private static Map<String, String> finish(String orderFinish) {
        return Collections.singletonMap("orderFinish", orderFinish);
    }

    /** {orderState, isCharge}: isCharge "1" while the order is still to pay. */
    private static Map<String, String> state(State.Order order) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("orderState", order.status);
        data.put("isCharge", order.status.equals("20") || order.status.equals("30") ? "1" : "0");
        return data;
    }

    /** A failure reply that also carries the order's state, so the app moves on to its screen. */
    private static Map<String, Object> ended(State.Order order, String code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("message", message);
        reply.put("data", state(order));
        return reply;
    }
}
