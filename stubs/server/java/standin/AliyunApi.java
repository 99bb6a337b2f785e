package standin;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * /aliyun/*: face login (facerecognition) and the Alipay deposit pre-authorisation
 * (sesamecredit). userId is a customer's id or mobile. The face check itself runs in the app
 * (RPSDK); a ticket handed out here counts as verified when the app comes back with it.
 * A pre-authorisation is frozen only when Alipay freezes it (a test sets PreAuth.frozen).
 */
public class AliyunApi implements Api {

    @Override
    public void register(Map<String, Endpoint> routes) {
        routes.put("/aliyun/facerecognition/isFaceRecognition", this::isFaceRecognition);
        routes.put("/aliyun/facerecognition/updateFaceRecognition", this::updateFaceRecognition);
        routes.put("/aliyun/facerecognition/getFaceRecognitionToken", this::getFaceRecognitionToken);
        routes.put("/aliyun/facerecognition/uploadFaceImgFile", this::uploadFaceImgFile);
        routes.put("/aliyun/facerecognition/faceLogin", this::faceLogin);
        routes.put("/aliyun/facerecognition/getFaceRecognitionStatus", this::getFaceRecognitionStatus);
        routes.put("/aliyun/sesamecredit/isSesameCredit", this::isSesameCredit);
        routes.put("/aliyun/sesamecredit/fundAuthOrderAppFreeze", this::fundAuthOrderAppFreeze);
        routes.put("/aliyun/sesamecredit/fundAuthQuery", this::fundAuthQuery);
        routes.put("/aliyun/sesamecredit/fundAuthOrderUnFreeze", this::fundAuthOrderUnFreeze);
    }

    Object isFaceRecognition(Call call) {
        return Reply.rows(Collections.singletonMap("isEnable", call.customer("userId").faceEnabled));
    }

    /** Turns face login off ("0"); turning it on goes through a verified ticket. */
    Object updateFaceRecognition(Call call) {
        State.Customer customer = call.customer("userId");
        if (!call.param("isEnable").equals("0")) {
            throw new Reply.Failure("0", "请先完成刷脸认证");
        }
        customer.faceEnabled = "0";
        return Reply.rows(Collections.singletonMap("isEnable", customer.faceEnabled));
    }

    Object getFaceRecognitionToken(Call call) {
        return Reply.rows(ticket(call, call.customer("userId"), "enable"));
    }

    /** Turns face login on with the ticket the verification was made under. */
    Object uploadFaceImgFile(Call call) {
        State.Customer customer = call.customer("userId");
        useTicket(call, customer, "enable");
        customer.faceEnabled = "1";
        return Reply.rows(Collections.singletonMap("isEnable", customer.faceEnabled));
    }

    Object faceLogin(Call call) {
        State.Customer customer = call.customer("userId");
        if (!"1".equals(customer.faceEnabled)) {
            throw new Reply.Failure("0", "未开通刷脸登录");
        }
        return Reply.rows(ticket(call, customer, "login"));
    }

    /**
     * The outcome of a verified ticket, of face login or of the identity check (a "enable" ticket,
     * UserInfoTokenActivity): the customer's identity counts as approved; the reply is the
     * customer as login stores them.
     */
    Object getFaceRecognitionStatus(Call call) {
        State.Customer customer = call.customer("userId");
        useTicket(call, customer, "login", "enable");
        customer.identityapprove = "1";
        return Reply.rows(Collections.singletonMap("customer", customer));
    }

    Object isSesameCredit(Call call) {
        State.Customer customer = call.customer("userId");
        return Reply.rows(Collections.singletonMap("isEnable", frozen(call.state, customer) != null ? "1" : "0"));
    }

    /** Starts a pre-authorisation of the amount; orderStr is what the app hands to Alipay. */
    Object fundAuthOrderAppFreeze(Call call) {
        State.PreAuth preAuth = new State.PreAuth();
        preAuth.customerId = call.customer("userId").id;
        preAuth.amount = call.param("amount");
        preAuth.outOrderNo = "PA" + call.clock.now() + call.state.preAuths.size();
        preAuth.outRequestNo = "RQ" + preAuth.outOrderNo.substring(2);
        call.state.preAuths.add(preAuth);
        Map<String, String> rows = new LinkedHashMap<>();
        rows.put("outOrderNo", preAuth.outOrderNo);
        rows.put("outRequestNo", preAuth.outRequestNo);
        rows.put("orderStr", "method=alipay.fund.auth.order.app.freeze&out_order_no=" + preAuth.outOrderNo
                + "&out_request_no=" + preAuth.outRequestNo + "&amount=" + preAuth.amount);
        return Reply.rows(rows);
    }

    /** result "1" once Alipay has frozen the amount: the customer then counts as paid up. */
    Object fundAuthQuery(Call call) {
        State.Customer customer = call.customer("userId");
        String outOrderNo = call.param("outOrderNo");
        String outRequestNo = call.param("OutRequestNo");
        for (State.PreAuth preAuth : call.state.preAuths) {
            if (preAuth.outOrderNo.equals(outOrderNo) && preAuth.outRequestNo.equals(outRequestNo)
                    && preAuth.customerId.equals(customer.id)) {
                if (!preAuth.frozen) {
                    throw new Reply.Failure("0", "未支付");
                }
                customer.memberType = 1;
                return Reply.rows(Collections.singletonMap("amount", preAuth.amount));
            }
        }
        throw new Reply.Failure("0", "预授权不存在");
    }

    Object fundAuthOrderUnFreeze(Call call) {
        State.Customer customer = call.customer("userId");
        State.PreAuth preAuth = frozen(call.state, customer);
        if (preAuth == null) {
            throw new Reply.Failure("0", "没有冻结的押金");
        }
        preAuth.frozen = false;
        customer.memberType = 0;
        return Reply.rows(null);
    }

    private static State.PreAuth frozen(State state, State.Customer customer) {
        for (State.PreAuth preAuth : state.preAuths) {
            if (preAuth.frozen && preAuth.customerId.equals(customer.id)) {
                return preAuth;
            }
        }
        return null;
    }

    private static Map<String, String> ticket(Call call, State.Customer customer, String purpose) {
        State.FaceTicket ticket = new State.FaceTicket();
        ticket.ticketId = UUID.randomUUID().toString();
        ticket.token = Call.md5(ticket.ticketId);
        ticket.customerId = customer.id;
        ticket.purpose = purpose;
        call.state.faceTickets.add(ticket);
        Map<String, String> rows = new LinkedHashMap<>();
        rows.put("token", ticket.token);
        rows.put("ticketId", ticket.ticketId);
        return rows;
    }

    private static void useTicket(Call call, State.Customer customer, String... purposes) {
        String ticketId = call.param("ticketId");
        for (State.FaceTicket ticket : call.state.faceTickets) {
            if (ticket.ticketId.equals(ticketId) && ticket.customerId.equals(customer.id) && Arrays.asList(purposes).contains(ticket.purpose)) {
                call.state.faceTickets.remove(ticket);
                return;
            }
        }
        throw new Reply.Failure("0", "认证已失效");
    }
}
