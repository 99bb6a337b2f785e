package standin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * /order/*: orders.
 */
public class OrderApi implements Api {

    @Override
    public void register(Map<String, Endpoint> routes) {
        routes.put("/order/submitNewOrder", this::submitNewOrder);
    }

    /**
     * Books a free car for a verified customer who has paid the deposit (or is a company
     * customer), whose balance covers the car's minimum consumption (and is not negative), and who
     * has no open order. 10008: not verified or no deposit; 10005: balance short; 10007: an open
     * order, the car is taken, or the day's cancels have reached the limit (cancelOrderCount). The chosen insurances and services are kept on the order.
     */
    Object submitNewOrder(Call call) {
        call.checkToken();
        State.Customer customer = call.customer("customerId");
        State.Car car = call.state.car(call.param("vehicleId"));
        if (car == null) {
            throw new Reply.Failure("10001", "车辆不存在");
        }
        if (!"1".equals(customer.identityapprove)) {
            throw new Reply.Failure("10008", "请先完成实名认证");
        }
        if (customer.memberType == 0 && !"1".equals(customer.isCompany)) {
            throw new Reply.Failure("10008", "请先缴纳保证金");
        }
        double minimum = "0".equals(car.minConsumptionType) ? 0 : Double.parseDouble(car.minConsumption);
        if (Double.parseDouble(customer.remainmoney) < Math.max(0, minimum)) {
            throw new Reply.Failure("10005", "您的账户余额不足，请先充值");
        }
        for (State.Order order : call.state.orders) {
            if (order.customerId.equals(customer.id) && order.isOpen()) {
                throw new Reply.Failure("10007", "您有未完成的订单");
            }
        }
        if (!car.status.equals("free")) {
            throw new Reply.Failure("10007", "该车辆已被预订");
        }
        if (TripApi.day(call.clock.now()).equals(customer.cancelDay)
                && customer.cancelCount >= Integer.parseInt(call.state.settings.cancelOrderCount)) {
            throw new Reply.Failure("10007", "今天取消订单次数过多，请明天再用车");
        }
        State.Order order = new State.Order();
        order.id = String.valueOf(1001 + call.state.orders.size());
        order.customerId = customer.id;
        order.vehicleId = car.id;
        order.status = "0";
        order.createTime = call.clock.now();
        order.isEnterprise = call.optional("isEnterprise");
        order.compulsoryInsuranceIds = call.optional("compulsoryInsuranceIds");
        order.serviceInsuranceIds = call.optional("serviceInsuranceIds");
        call.state.orders.add(order);
        car.status = "rented";

        Map<String, String> bluetooth = new LinkedHashMap<>();
        bluetooth.put("plateNumber", car.carNum);
        bluetooth.put("openDoor", "OPEN-" + car.id);
        bluetooth.put("closeDoor", "CLOSE-" + car.id);
        bluetooth.put("btMac", car.btMac);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderId", order.id);
        data.put("bluetoothCmd", bluetooth);
        return Reply.ok(data);
    }
}
