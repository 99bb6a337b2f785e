package standin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The deposit: paying it and asking for it back. memberType per customer: 0 none, 1 paid,
 * 2 refund under review, 3 refunding. A pay request makes a State.Payment (payType 1, the app tags
 * it "recharge"; payMode the paymentType; status 0) and the answer the app hands to WeChat (prepay)
 * or Alipay (order string); no payment service reports back here, so the payment stays unpaid. The pre-authorised deposit (freeze, unfreeze) is in AliyunApi.
 */
public class DepositApi implements Api {

    /** BondPayModel's path. */
    static final String PAY = "/consumption/payDeposit";

    @Override
    public void register(Map<String, Endpoint> routes) {
        routes.put(PAY, this::pay);
        routes.put("/customer/requestCancelMember", this::requestCancelMember);
        routes.put("/customer/cancelRequestMember", this::cancelRequestMember);
    }

    /** customerId, orderPrice (the deposit of the settings), paymentType "1" WeChat or "4" Alipay. */
    Object pay(Call call) {
        State.Customer customer = call.customer("customerId");
        String payType = call.param("paymentType");
        if (customer.memberType != 0) {
            throw new Reply.Failure("10001", "您已交纳保证金");
        }
        if (!call.param("orderPrice").equals(call.state.settings.deposit)) {
            throw new Reply.Failure("10001", "保证金金额有误");
        }
        if (!payType.equals("1") && !payType.equals("4")) {
            throw new Reply.Failure("10001", "不支持的支付方式");
        }
        State.Payment payment = new State.Payment();
        payment.id = String.valueOf(call.state.payments.size() + 1);
        payment.customerId = customer.id;
        payment.orderId = "";
        payment.amount = call.state.settings.deposit;
        payment.payType = 1;
        payment.payMode = Integer.parseInt(payType);
        payment.time = call.clock.now();
        call.state.payments.add(payment);

        Map<String, String> data = new LinkedHashMap<>();
        data.put("orderId", payment.id);
        data.put("orderSn", "BZJ" + payment.time + payment.id);
        data.put("amount", payment.amount);
        if (payType.equals("1")) {
            data.put("appid", "wxstandin");
            data.put("partnerid", "1900000001");
            data.put("prepayid", "wx" + data.get("orderSn"));
            data.put("noncestr", Call.md5(data.get("orderSn")).substring(0, 16));
            data.put("timestamp", String.valueOf(payment.time / 1000));
            data.put("wx_package", "Sign=WXPay");
            data.put("sign", Call.md5(data.toString()).toUpperCase());
        } else {
            data.put("sign", "method=alipay.trade.app.pay&out_trade_no=" + data.get("orderSn")
                    + "&total_amount=" + payment.amount + "&subject=保证金");
        }
        return Reply.ok(data);
    }

    /** Asks for the deposit back: 1 (paid) becomes 2 (refund under review). */
    Object requestCancelMember(Call call) {
        call.checkToken();
        State.Customer customer = call.customer("customerId");
        if (customer.memberType != 1) {
            throw new Reply.Failure("10001", "当前状态不能申请退款");
        }
        customer.memberType = 2;
        return message(Reply.ok(null), "申请已提交");
    }

    /** Withdraws the refund request: 2 goes back to 1. */
    Object cancelRequestMember(Call call) {
        call.checkToken();
        State.Customer customer = call.customer("customerId");
        if (customer.memberType != 2) {
            throw new Reply.Failure("10001", "没有待审核的退款申请");
        }
        customer.memberType = 1;
        return message(Reply.ok(null), "已取消申请退款");
    }

    private static Map<String, Object> message(Map<String, Object> reply, String message) {
        reply.put("message", message);
        return reply;
    }
}
