package standin;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The customer's records: payment records (/customer/billList, /customer/billDetailContent),
 * invoices over paid orders (/customerInvoice/*) and coupons (/coupon/listV230).
 */
public class RecordsApi implements Api {

    @Override
    public void register(Map<String, Endpoint> routes) {
        routes.put("/customer/billList", this::billList);
        routes.put("/customer/billDetailContent", this::billDetailContent);
        routes.put("/customerInvoice/invoiceQuery", this::invoiceQuery);
        routes.put("/customerInvoice/invoiceHisDetail", this::invoiceHisDetail);
        routes.put("/customerInvoice/applyInvoice", this::applyInvoice);
        routes.put("/coupon/listV230", this::couponList);
    }

    /** The customer's payment records, newest first, one page. */
    Object billList(Call call) {
        call.checkToken();
        State.Customer customer = call.customer("customerId");
        List<State.Payment> payments = new ArrayList<>();
        for (State.Payment payment : call.state.payments) {
            if (payment.customerId.equals(customer.id)) {
                payments.add(payment);
            }
        }
        Collections.sort(payments, new Comparator<State.Payment>() {
            @Override
            public int compare(State.Payment a, State.Payment b) {
                return Long.compare(b.time, a.time);
            }
        });
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Payment payment : page(payments, call)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", payment.id);
            row.put("payType", payment.payType);
            row.put("payMoney", payment.amount);
            row.put("payDate", Clock.format(payment.time, "yyyy-MM-dd HH:mm"));
            row.put("isSuccess", payment.status);
            list.add(row);
        }
        return Reply.ok(Collections.singletonMap("list", list));
    }

    /** One payment record, by its id and type. */
    Object billDetailContent(Call call) {
        call.checkToken();
        for (State.Payment payment : call.state.payments) {
            if (payment.id.equals(call.param("id")) && String.valueOf(payment.payType).equals(call.param("payType"))) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("payMoney", payment.amount);
                data.put("payType", payment.payType);
                data.put("payDate", Clock.format(payment.time, "yyyy-MM-dd HH:mm:ss"));
                data.put("orderId", payment.orderId);
                data.put("payMode", payment.payMode);
                data.put("isSuccess", payment.status);
                return Reply.ok(data);
            }
        }
        throw new Reply.Failure("10001", "记录不存在");
    }

    /** The paid orders not yet invoiced, newest payment first, one page grouped by month. */
    Object invoiceQuery(Call call) {
        call.checkToken();
        List<State.Order> orders = invoiceable(call.state, call.customer("customerId"));
        List<Map<String, Object>> groups = new ArrayList<>();
        List<Map<String, Object>> rows = null;
        String month = null;
        for (State.Order order : page(orders, call)) {
            State.Payment payment = paymentOf(call.state, order);
            State.Car car = call.state.car(order.vehicleId);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("orderId", order.id);
            row.put("orderCost", new BigDecimal(payment.amount));
            row.put("month", Clock.format(payment.time, "yyyy年MM月"));
            row.put("chargingStartDate", Clock.format(order.createTime, "yyyy-MM-dd HH:mm"));
            row.put("paymentDate", Clock.format(payment.time, "yyyy-MM-dd HH:mm"));
            row.put("modelName", car.categoryName);
            row.put("plateNumber", car.carNum);
            if (!row.get("month").equals(month)) {
                month = (String) row.get("month");
                rows = new ArrayList<>();
                groups.add(Collections.<String, Object>singletonMap("list", rows));
            }
            rows.add(row);
        }
        return Reply.ok(Collections.singletonMap("invoiceList", groups));
    }

    /** The customer's invoices, newest first, one page. */
    Object invoiceHisDetail(Call call) {
        call.checkToken();
        State.Customer customer = call.customer("customerId");
        List<State.Invoice> invoices = new ArrayList<>();
        for (State.Invoice invoice : call.state.invoices) {
            if (invoice.customerId.equals(customer.id)) {
                invoices.add(0, invoice);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Invoice invoice : page(invoices, call)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("money", invoice.money);
            row.put("inname", invoice.inname);
            row.put("isopen", invoice.isopen);
            row.put("openDate", String.valueOf(invoice.openDate));
            row.put("openInvoiceType", invoice.openInvoiceType);
            list.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pageNumber", pageNumber(call));
        data.put("pageSize", pageSize(call));
        data.put("list", list);
        return Reply.ok(data);
    }

    /**
     * Applies for one invoice over the orders (ids joined by "&"), for the sum paid for them: a
     * paper invoice ("0") is posted to the address, an electronic one ("1") sent to the e-mail.
     */
    Object applyInvoice(Call call) {
        call.checkToken();
        State.Customer customer = call.customer("customerId");
        List<State.Order> invoiceable = invoiceable(call.state, customer);
        State.Invoice invoice = new State.Invoice();
        BigDecimal money = BigDecimal.ZERO;
        for (String orderId : call.param("orderIds").split("&")) {
            State.Order order = null;
            for (State.Order candidate : invoiceable) {
                order = candidate.id.equals(orderId) ? candidate : order;
            }
            if (order == null || invoice.orderIds.contains(orderId)) {
                throw new Reply.Failure("10001", "订单不可开票");
            }
            invoice.orderIds.add(orderId);
            money = money.add(new BigDecimal(paymentOf(call.state, order).amount));
        }
        invoice.inname = required(call, "inname", "请填写发票抬头");
        invoice.openInvoiceType = call.param("openInvoiceType");
        if (invoice.openInvoiceType.equals("0")) {
            invoice.address = required(call, "address", "请填写邮寄地址");
        } else {
            invoice.email = required(call, "email", "请填写电子邮箱");
        }
        invoice.id = String.valueOf(call.state.invoices.size() + 1);
        invoice.customerId = customer.id;
        invoice.money = money.setScale(2).toPlainString();
        invoice.isopen = "0";
        invoice.openDate = call.clock.now();
        call.state.invoices.add(invoice);
        return Reply.ok(invoice.id);
    }

    /** The customer's coupons; for an order (orderId given), only those not yet used. */
    Object couponList(Call call) {
        call.checkToken();
        State.Customer customer = call.customer("customerId");
        String orderId = call.optional("orderId");
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Coupon coupon : call.state.coupons) {
            if (coupon.customerId.equals(customer.id) && (orderId == null || !coupon.used)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", coupon.id);
                row.put("couponMoney", coupon.couponMoney);
                row.put("isUse", coupon.used ? "1" : "0");
                list.add(row);
            }
        }
        return Reply.ok(Collections.singletonMap("list", list));
    }

    /** The customer's finished orders that are paid and in no invoice (but a rejected one). */
    private static List<State.Order> invoiceable(final State state, State.Customer customer) {
        List<State.Order> orders = new ArrayList<>();
        for (State.Order order : state.orders) {
            boolean invoiced = false;
            for (State.Invoice invoice : state.invoices) {
                invoiced |= invoice.orderIds.contains(order.id) && !invoice.isopen.equals("2");
            }
            if (order.customerId.equals(customer.id) && order.status.equals("50") && !invoiced
                    && paymentOf(state, order) != null) {
                orders.add(order);
            }
        }
        Collections.sort(orders, new Comparator<State.Order>() {
            @Override
            public int compare(State.Order a, State.Order b) {
                return Long.compare(paymentOf(state, b).time, paymentOf(state, a).time);
            }
        });
        return orders;
    }

    /** The successful payment (消费) of an order, or null. */
    private static State.Payment paymentOf(State state, State.Order order) {
        for (State.Payment payment : state.payments) {
            if (payment.payType == 2 && payment.status == 1 && order.id.equals(payment.orderId)) {
                return payment;
            }
        }
        return null;
    }

    private static String required(Call call, String name, String message) {
        if (call.optional(name) == null) {
            throw new Reply.Failure("10001", message);
        }
        return call.param(name);
    }

    private static int pageNumber(Call call) {
        return call.optional("pageNumber") == null ? 1 : Integer.parseInt(call.param("pageNumber"));
    }

    private static int pageSize(Call call) {
        return call.optional("pageSize") == null ? 10 : Integer.parseInt(call.param("pageSize"));
    }

    /** The page that pageNumber (from 1) and pageSize name; empty past the end. */
    static <T> List<T> page(List<T> all, Call call) {
        int from = Math.min(all.size(), (pageNumber(call) - 1) * pageSize(call));
        return all.subList(from, Math.min(all.size(), from + pageSize(call)));
    }
}
