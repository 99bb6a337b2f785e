package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The order screen: an order's detail (/order/getOrderDetail) and paying it
 * (/consumption/doPayment). The balance pays at once when it covers the price (less a coupon);
 * WeChat and Alipay answer a prepay that no payment ever completes here.
 */
public class RentalApi implements Api {

    @Override
    public void register(Map<String, Endpoint> routes) {
        routes.put("/order/getOrderDetail", this::getOrderDetail);
        routes.put("/consumption/doPayment", this::doPayment);
    }

    /**
     * The order as OrderDetailNewBean reads it: the order record as it is (the trip adds its
     * outlets, times and price under the bean's names), with its car, insurances and coupon.
     */
    Object getOrderDetail(Call call) {
        call.checkToken();
        State.Order order = call.order("orderId");
        State.Car car = call.state.car(order.vehicleId);
        JsonObject data = new Gson().toJsonTree(order).getAsJsonObject();
        data.addProperty("orderno", order.id);
        data.addProperty("orderstatus", Integer.parseInt(order.status));
        data.addProperty("createdate", order.createTime);
        data.addProperty("imgurl", car.categoryImg);
        data.addProperty("modelname", car.categoryName);
        data.addProperty("platenumber", car.carNum);
        data.addProperty("couponId", order.couponId != null ? Integer.parseInt(order.couponId) : -1);
        State.Coupon coupon = coupon(call.state, order.couponId);
        data.addProperty("couponMoney", coupon != null ? new BigDecimal(coupon.couponMoney) : BigDecimal.ZERO);
        List<Map<String, Object>> insurances = new ArrayList<>();
        for (State.Insurance insurance : insurances(call.state, order)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("insurancename", insurance.insuranceName);
            row.put("insurancemoney", new BigDecimal(insurance.insuranceMoney));
            row.put("insuranceUrl", insurance.insuranceUrl);
            insurances.add(row);
        }
        data.add("orderinsurance_0", new Gson().toJsonTree(insurances));
        return Reply.ok(data);
    }

    /**
     * Pays an order waiting for payment (20 or 30): its price less the coupon given, if that
     * coupon is the customer's and unused. paymentType "0" takes it from the balance (10005 when
     * the balance is short) and finishes the order, which then costs what was paid
     * (ordercostprice); "1" (WeChat) and "4" (Alipay) answer a prepay.
     */
    Object doPayment(Call call) {
        call.checkToken();
        State.Order order = call.order("orderId");
        if (!order.status.equals("20") && !order.status.equals("30")) {
            throw new Reply.Failure("10001", "该订单无需支付");
        }
        State.Customer customer = call.state.customerByUserId(order.customerId);
        BigDecimal amount = BigDecimal.valueOf(order.orderprice);
        State.Coupon coupon = coupon(call.state, call.optional("couponId"));
        if (call.optional("couponId") != null) {
            if (coupon == null || coupon.used || !coupon.customerId.equals(customer.id)) {
                throw new Reply.Failure("10001", "优惠券不可用");
            }
            amount = amount.subtract(new BigDecimal(coupon.couponMoney)).max(BigDecimal.ZERO);
        }
        amount = amount.setScale(2, BigDecimal.ROUND_HALF_UP);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("amount", amount.toPlainString());
        data.put("orderId", order.id);
        data.put("orderSn", order.id + "-" + call.clock.now());
        String paymentType = call.param("paymentType");
        if (paymentType.equals("0")) {
            BigDecimal balance = new BigDecimal(customer.remainmoney);
            if (balance.compareTo(amount) < 0) {
                throw new Reply.Failure("10005", "账户余额不足");
            }
            customer.remainmoney = balance.subtract(amount).toPlainString();
            if (coupon != null) {
                coupon.used = true;
                order.couponId = coupon.id;
            }
            order.status = "50";
            order.ordercostprice = amount.doubleValue();
            State.Payment payment = new State.Payment();
            payment.id = String.valueOf(call.state.payments.size() + 1);
            payment.customerId = customer.id;
            payment.orderId = order.id;
            payment.amount = amount.toPlainString();
            payment.payType = 2;
            payment.payMode = 0;
            payment.status = 1;
            payment.time = call.clock.now();
            call.state.payments.add(payment);
        } else if (paymentType.equals("1")) {
            String timestamp = String.valueOf(call.clock.now() / 1000);
            data.put("appid", "wxstandin");
            data.put("partnerid", "1900000000");
            data.put("prepayid", "wx" + data.get("orderSn"));
            data.put("noncestr", Call.md5(data.get("orderSn")));
            data.put("timestamp", timestamp);
            data.put("wx_package", "Sign=WXPay");
            data.put("sign", Call.md5(data.get("prepayid") + timestamp));
        } else if (paymentType.equals("4")) {
            data.put("sign", "method=alipay.trade.app.pay&out_trade_no=" + data.get("orderSn")
                    + "&total_amount=" + data.get("amount") + "&subject=订单" + order.id);
        } else {
            throw new Reply.Failure("10001", "不支持的支付方式");
        }
        return Reply.ok(data);
    }

    private static State.Coupon coupon(State state, String id) {
        for (State.Coupon coupon : state.coupons) {
            if (coupon.id.equals(id)) {
                return coupon;
            }
        }
        return null;
    }

    /** The insurances and services chosen with the order (ids joined by commas). */
    private static List<State.Insurance> insurances(State state, State.Order order) {
        List<String> ids = new ArrayList<>();
        for (String list : new String[]{order.compulsoryInsuranceIds, order.serviceInsuranceIds}) {
            if (list != null) {
                ids.addAll(Arrays.asList(list.split(",")));
            }
        }
        List<State.Insurance> chosen = new ArrayList<>();
        List<State.Insurance> all = new ArrayList<>(state.insurances);
        all.addAll(state.services);
        for (State.Insurance insurance : all) {
            if (ids.contains(insurance.id)) {
                chosen.add(insurance);
            }
        }
        return chosen;
    }
}
