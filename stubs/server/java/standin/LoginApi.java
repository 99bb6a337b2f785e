package standin;

import java.util.Collections;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Login by SMS code (/customer/sendValidateCode, /customer/smsLogin), the password reset
 * (/customer/findVerifyPassword) and the face-detect call of the face camera (/face/detect, in
 * place of Aliyun's). A code is issued per phone and type ("5" login, "2" password reset); only the
 * latest one of the last 5 minutes counts, and once. No SMS is sent: a test reads the code from
 * State.smsCode. Each login issues a new token. A login code goes to any 11-digit number, and
 * logging in with it signs a new number up as a customer.
 */
public class LoginApi implements Api {

    static final long CODE_MINUTES = 5;
    private final Random random = new Random();

    @Override
    public void register(Map<String, Endpoint> routes) {
        routes.put("/customer/sendValidateCode", this::sendValidateCode);
        routes.put("/customer/smsLogin", this::smsLogin);
        routes.put("/customer/findVerifyPassword", this::findVerifyPassword);
        routes.put("/face/detect", this::detectFace);
    }

    /** A login code goes to any 11-digit number; else 10003: the number belongs to no customer. */
    Object sendValidateCode(Call call) {
        call.checkToken();
        String phone = call.param("phone");
        String type = call.param("type");
        if (!type.equals("5") || !phone.matches("\\d{11}")) {
            customer(call, phone);
        }
        State.SmsCode code = call.state.smsCode(phone, type);
        if (code == null) {
            code = new State.SmsCode();
            code.phone = phone;
            code.type = type;
            call.state.smsCodes.add(code);
        }
        code.code = String.format("%06d", random.nextInt(1000000));
        code.time = call.clock.now();
        return Reply.ok(null);
    }

    /** The customer as login stores them, with a new token; a new number becomes a customer. */
    Object smsLogin(Call call) {
        call.checkToken();
        String mobile = call.param("username");
        useCode(call, mobile, "5", call.param("smsValiCode"));
        State.Customer customer = call.state.customerByUserId(mobile);
        if (customer == null) {
            customer = signUp(call.state, mobile);
        }
        customer.token = UUID.randomUUID().toString();
        return Reply.ok(customer);
    }

    Object findVerifyPassword(Call call) {
        call.checkToken();
        State.Customer customer = customer(call, call.param("userName"));
        String password = call.param("newPassword");
        useCode(call, customer.mobile, "2", call.param("zipCode"));
        customer.password = password;
        Map<String, Object> reply = Reply.ok(null);
        reply.put("message", "密码修改成功");
        return reply;
    }

    /** A plain stand-in of the face check: one face in any picture sent. */
    Object detectFace(Call call) {
        call.param("content");
        return Collections.singletonMap("face_num", 1);
    }

    /** A new customer: not verified, no deposit, member type 0, the next free id, an invite code of its own. */
    private static State.Customer signUp(State state, String mobile) {
        int id = 0;
        for (State.Customer customer : state.customers) {
            id = Math.max(id, Integer.parseInt(customer.id));
        }
        State.Customer customer = new State.Customer();
        customer.id = String.valueOf(id + 1);
        customer.mobile = mobile;
        customer.username = mobile;
        customer.name = "";
        customer.gender = "";
        customer.imgpath = "";
        customer.identityapprove = "0";
        customer.isCompany = "0";
        customer.companyName = "";
        customer.memberType = 0;
        customer.remainmoney = "0.00";
        customer.faceEnabled = "0";
        customer.invitationcode = "YQ" + (8000 + id + 1);
        state.customers.add(customer);
        return customer;
    }

    private static State.Customer customer(Call call, String mobile) {
        for (State.Customer customer : call.state.customers) {
            if (customer.mobile.equals(mobile)) {
                return customer;
            }
        }
        throw new Reply.Failure("10003", "该手机号未注册");
    }

    private static void useCode(Call call, String phone, String type, String given) {
        State.SmsCode code = call.state.smsCode(phone, type);
        if (code == null || !code.code.equals(given)) {
            throw new Reply.Failure("10004", "验证码错误");
        }
        call.state.smsCodes.remove(code);
        if (call.clock.now() - code.time > CODE_MINUTES * 60000) {
            throw new Reply.Failure("10004", "验证码已失效，请重新获取");
        }
    }
}
